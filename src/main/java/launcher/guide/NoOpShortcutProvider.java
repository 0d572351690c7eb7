/*
 * Used where ShortcutCompat.isSupported does not hold: every query returns null, actions do
 * nothing and both status checks answer false.
 */
package launcher.guide;

import android.content.ComponentName;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.UserHandle;

import java.util.List;

public class NoOpShortcutProvider extends ShortcutProvider {
    @Override
    public boolean isLastCallOk() {
        // Always false, so a caller checking after any action sees it as failed.
        return false;
    }

    @Override
    public List<ShortcutItem> getShortcutsForActivity(ComponentName activity, List<String> queryShortcutIds, UserHandle user) {
        // Returns null rather than an empty list, unlike LauncherAppsProvider, so callers must
        // check for null.
        return null;
    }

    @Override
    public void startShortcut(String packageName, String id, Rect sourceBounds, Bundle startActivityOptions, UserHandle user) {

    }

    @Override
    public Drawable getIcon(ShortcutItem shortcut, int density) {
        return null;
    }

    @Override
    public List<ShortcutItem> getShortcutsForPackage(String packageName, UserHandle user) {
        return null;
    }

    @Override
    public List<ShortcutItem> getAllShortcuts(UserHandle user) {
        return null;
    }

    @Override
    public void unpinShortcut(ShortcutKey shortcutKey) {

    }

    @Override
    public void pinShortcut(ShortcutKey shortcutKey) {

    }

    @Override
    public boolean hasShortcutHostPermission() {
        return false;
    }
}
