/*
 * Packs a package name and a shortcut id into a ComponentName with a user handle, and builds such
 * keys from a ShortcutItem or from a launch intent.
 */
package launcher.guide;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.UserHandle;

/**
 * Identifies a shortcut by its package, id and {@link UserHandle}.
 */
@TargetApi(Build.VERSION_CODES.N_MR1)
public class ShortcutKey {

    public final ComponentName componentName;
    public final UserHandle userHandle;

    public ShortcutKey(String packageName, UserHandle userHandle, String shortcutId) {
        // The shortcut id is held in the class-name slot; ComponentName throws
        // NullPointerException for a null package or id.
        this.componentName = new ComponentName(packageName, shortcutId);
        this.userHandle = userHandle;
    }

    public String getClassName() {
        return componentName.getClassName();
    }

    public static ShortcutKey fromShortcutItem(ShortcutItem shortcutItem) {
        return new ShortcutKey(shortcutItem.getPackageName(), shortcutItem.getUserHandle(), shortcutItem.getId());
    }

    /**
     * Creates a ShortcutKey from an intent using the specified user handle.
     */
    public static ShortcutKey fromIntent(Intent intent, UserHandle userHandle) {
        // A missing shortcut_id extra or an unset intent package makes the constructor throw.
        String id = intent.getStringExtra("shortcut_id");
        return new ShortcutKey(intent.getPackage(), userHandle, id);
    }
}
