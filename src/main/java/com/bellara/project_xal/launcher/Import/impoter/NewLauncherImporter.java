/*
 * Reads no items. Every row is reported as type 0, but readShortcut returns null, so loadAllItems
 * drops it. The query, sorting and preference writes in the base class still run, saving a folder
 * count of 0.
 */
package com.bellara.project_xal.launcher.Import.impoter;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.Keep;

import launcher.guide.ComponentBadgeItem;
import launcher.guide.FolderInfo;
import launcher.guide.ImportSource;

public class NewLauncherImporter extends AndroidLauncherImporter {
    @Keep
    public NewLauncherImporter(Context context, ImportSource source) {
        super(context, source);
    }

    @Override
    protected int getItemType(Cursor c) {
        // skipRow is a no-op in the base class, so this only returns 0 for each row.
        skipRow(c);
        return 0;
    }

    @Override
    protected int getContainerId(Cursor c) {
        return 0;
    }

    @Override
    protected ComponentBadgeItem readShortcut(Cursor c) {
        return null;
    }

    @Override
    protected FolderInfo readFolder(Cursor c) {
        return null;
    }
}
