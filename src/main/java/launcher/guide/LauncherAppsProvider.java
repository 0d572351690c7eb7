/*
 * Implements the shortcut provider on top of the platform LauncherApps service. Queries build a
 * ShortcutQuery, call getShortcuts and wrap each ShortcutInfo in a ShortcutInfoItem. pin and unpin
 * read the pinned ids of a package, edit that list and hand it back whole. Calls into the service
 * catch SecurityException and IllegalStateException and record the outcome in lastCallOk, which
 * callers read through isLastCallOk after each call.
 */
package launcher.guide;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shortcut provider backed by {@link LauncherApps}; only created when
 * {@link ShortcutCompat#isSupported()} holds.
 */
@TargetApi(Build.VERSION_CODES.N_MR1)
public class LauncherAppsProvider extends ShortcutProvider {
    private final LauncherApps launcherApps;

    public LauncherAppsProvider(Context context) {
        this.launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
    }

    /**
     * Set by each guarded call into LauncherApps except hasShortcutHostPermission, so it reflects
     * only the most recent such call.
     */
    private boolean lastCallOk;


    @Override
    public boolean isLastCallOk() {
        return lastCallOk;
    }

    /**
     * <p>Returns shortcuts that are published by an application.</p>
     * {@link LauncherApps#getShortcuts(LauncherApps.ShortcutQuery query, UserHandle user)}
     */
    @Override
    public List<ShortcutItem> getShortcutsForActivity(ComponentName activity, List<String> queryShortcutIds, UserHandle user) {
        // Matches the dynamic and manifest shortcuts of the activity's package that belong to that
        // activity; queryShortcutIds narrows the result to those ids.
        return queryShortcuts(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC
                        | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST,
                activity.getPackageName(), activity, queryShortcutIds, user);
    }

    @Override
    public void startShortcut(String packageName, String shortcutId, Rect sourceBounds, Bundle startActivityOptions,
                              UserHandle userHandle) {
        try {
            launcherApps.startShortcut(packageName, shortcutId, sourceBounds, startActivityOptions, userHandle);
            lastCallOk = true;
        } catch (SecurityException | IllegalStateException e) {
            lastCallOk = false;
        }

    }

    @Override
    public void unpinShortcut(ShortcutKey shortcutKey) {
        String packageName = shortcutKey.componentName.getPackageName();
        // ShortcutKey stores the shortcut id as the class name of its ComponentName.
        String shortcutId = shortcutKey.getClassName();
        UserHandle userHandle = shortcutKey.userHandle;
        // pinShortcuts replaces the whole pinned set of the package, so the current pinned ids are
        // fetched first and passed back without this one.
        List<String> shortcutIds = toIds(getShortcutsForPackage(packageName, userHandle));
        // Removes the first match only; an id that was not pinned leaves the list, and so the
        // pinned set, as it was.
        shortcutIds.remove(shortcutId);
        try {
            launcherApps.pinShortcuts(packageName, shortcutIds, userHandle);
            lastCallOk = true;
        } catch (SecurityException | IllegalStateException e) {
            lastCallOk = false;
        }
    }

    @Override
    public void pinShortcut(ShortcutKey shortcutKey) {
        String packageName = shortcutKey.componentName.getPackageName();
        String shortcutId = shortcutKey.getClassName();
        UserHandle userHandle = shortcutKey.userHandle;
        List<String> shortcutIds = toIds(getShortcutsForPackage(packageName, userHandle));
        // Same read-modify-write as unpinShortcut, but with the id appended to the pinned ids.
        shortcutIds.add(shortcutId);
        try {
            launcherApps.pinShortcuts(packageName, shortcutIds, userHandle);
            lastCallOk = true;
        } catch (SecurityException | IllegalStateException e) {
            lastCallOk = false;
        }
    }

    @Override
    public boolean hasShortcutHostPermission() {
        try {
            // Does not touch lastCallOk; a caught failure simply answers false.
            return launcherApps.hasShortcutHostPermission();
        } catch (SecurityException | IllegalStateException e) {
            return false;
        }
    }

    /**
     * <p>Returns icon for the specified shortcut.</p>
     * {@link LauncherApps#getShortcutIconDrawable(android.content.pm.ShortcutInfo, int density)}
     */
    @Override
    public Drawable getIcon(ShortcutItem shortcut, int density) {
        try {
            // The cast expects an item built by this provider; any other ShortcutItem type throws
            // ClassCastException, which is not among the caught exceptions.
            ShortcutInfo shortcutInfo = ((ShortcutInfoItem) shortcut).getShortcutInfo();
            Drawable icDrawable = launcherApps.getShortcutIconDrawable(shortcutInfo, density);
            lastCallOk = true;
            return icDrawable;
        } catch (SecurityException | IllegalStateException illegalStateException) {
            lastCallOk = false;
        }
        // Null is returned only after a caught failure, with lastCallOk set to false.
        return null;
    }

    /**
     * <p>Returns the pinned shortcuts of an application.</p>
     * {@link LauncherApps#getShortcuts(LauncherApps.ShortcutQuery query, UserHandle user)}
     */
    @Override
    public List<ShortcutItem> getShortcutsForPackage(String packageName, UserHandle user) {
        return queryShortcuts(LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED,
                packageName, null, null, user);
    }


    /**
     * <p>Returns all shortcuts that are visible to the caller.</p>
     * {@link LauncherApps#getShortcuts(LauncherApps.ShortcutQuery query, UserHandle user)}
     */
    @Override
    public List<ShortcutItem> getAllShortcuts(UserHandle user) {
        // No package is set, so the query covers every package visible for the user.
        return queryShortcuts(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC
                | LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED
                | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST, null, null, null, user);
    }

    private List<String> toIds(List<ShortcutItem> shortcuts) {
        List<String> result = new ArrayList<>(shortcuts.size());
        for (ShortcutItem shortcut : shortcuts) {
            result.add(shortcut.getId());
        }
        return result;
    }

    private List<ShortcutItem> queryShortcuts(int shortcutQueryFlags, String packageName,
                                              ComponentName activity, List<String> shortcutIds, UserHandle userHandle) {
        LauncherApps.ShortcutQuery shortcutQuery = new LauncherApps.ShortcutQuery();
        shortcutQuery.setQueryFlags(shortcutQueryFlags);

        // Activity and id filters are set only together with a package; with a null package the
        // query uses the flags alone.
        if (packageName != null) {
            shortcutQuery.setPackage(packageName);
            shortcutQuery.setActivity(activity);
            shortcutQuery.setShortcutIds(shortcutIds);
        }
        List<android.content.pm.ShortcutInfo> shortcutInfoList = null;
        try {
            shortcutInfoList = launcherApps.getShortcuts(shortcutQuery, userHandle);
            lastCallOk = true;
        } catch (SecurityException | IllegalStateException e) {
            lastCallOk = false;
        }
        // A caught failure leaves the list null, and the caller then gets an empty immutable list
        // rather than null.
        if (shortcutInfoList == null) {
            return Collections.emptyList();
        }
        List<ShortcutItem> shortcutItems = new ArrayList<>(shortcutInfoList.size());
        for (android.content.pm.ShortcutInfo shortcutInfo : shortcutInfoList) {
            // ShortcutItem.create gives a ShortcutInfoItem when ShortcutCompat.isSupported holds,
            // the same condition under which ShortcutProvider.getInstance creates this provider,
            // and that keeps the cast valid.
            shortcutItems.add(((ShortcutInfoItem) ShortcutItem.create()).setShortcutInfo(shortcutInfo));
        }
        return shortcutItems;
    }

}
