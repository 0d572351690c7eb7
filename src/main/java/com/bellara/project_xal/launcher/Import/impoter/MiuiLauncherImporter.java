/*
 * Imports from a MIUI launcher with the stock importer's flow and two changes. Folder titles
 * written as resource references are resolved to text from the named app's resources. Shortcuts
 * whose package is com.android.stk are skipped before they reach the result.
 */
package com.bellara.project_xal.launcher.Import.impoter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.Keep;

import launcher.guide.ComponentBadgeItem;
import launcher.guide.FolderInfo;
import launcher.guide.ImportSource;

/**
 * Launcher importer for MIUI
 */
public class MiuiLauncherImporter extends AndroidLauncherImporter {
    @Keep
    public MiuiLauncherImporter(Context context, ImportSource source) {
        super(context, source);
    }

    @Override
    protected FolderInfo readFolder(Cursor c) {
        FolderInfo folder = super.readFolder(c);

        if (folder != null) {
            final CharSequence title = folder.getTitle();

            if (!TextUtils.isEmpty(title)) {
                // A title like "a.b:string/tools" matches this pattern. The text before the first
                // ':' gives packageName "a.b", and the text after the last '/' gives resourceName
                // "tools".
                final String pattern = ".+:string/.+";
                final String titleText = title.toString();

                if (titleText.matches(pattern)) {
                    String packageName = titleText.substring(0, titleText.indexOf(':'));
                    String resourceName = titleText.substring(titleText.lastIndexOf('/') + 1);

                    try {
                        final PackageManager pm = context.getPackageManager();
                        // If that package isn't installed, the exception is swallowed and the raw
                        // reference stays as the title.
                        final Resources res = pm.getResourcesForApplication(packageName);
                        final int resId = res.getIdentifier(resourceName, "string",
                                packageName);
                        // getIdentifier returns 0 when no such string exists, so the raw reference
                        // is kept then as well.
                        if (resId != 0) {
                            folder.setTitle(res.getString(resId));
                        }
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                }
            }
        }

        return folder;
    }

    @Override
    protected boolean isIgnored(ComponentBadgeItem sItem) {
        boolean isStkPkg = sItem.packageName != null && "com.android.stk".equals(sItem.packageName);
        // The parent's check is still consulted, so any rule it adds also applies here.
        return isStkPkg || super.isIgnored(sItem);
    }
}
