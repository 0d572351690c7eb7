package com.bellara.xallauncher;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import launcher.guide.BadgeItem;
import launcher.guide.ComponentBadgeItem;

/**
 * Uninstalls the app of a home screen or drawer item through the system's uninstaller.
 */
public class UninstallDropTarget {

    private UninstallDropTarget() {
    }

    /**
     * Whether the item's app is one the user installed (not a system app, not the launcher), so
     * it can be uninstalled.
     */
    public static boolean supportsUninstall(Context context, Object info) {
        String pkg = getPackageName(info);
        if (TextUtils.isEmpty(pkg) || pkg.equals(context.getPackageName())) {
            return false;
        }
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(pkg, 0);
            return (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Asks the system to uninstall the item's app.
     *
     * @return true when the uninstaller was started
     */
    public static boolean startUninstall(Context context, Object info) {
        String pkg = getPackageName(info);
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", pkg, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    private static String getPackageName(Object info) {
        if (!(info instanceof BadgeItem)) {
            return null;
        }
        String pkg = ((BadgeItem) info).packageName;
        if (TextUtils.isEmpty(pkg) && info instanceof ComponentBadgeItem) {
            ComponentName component = ((ComponentBadgeItem) info).getComponentName();
            pkg = component != null ? component.getPackageName() : null;
        }
        return pkg;
    }
}
