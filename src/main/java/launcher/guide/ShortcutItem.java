/*
 * Common view of an app shortcut whatever the platform level. create picks the ShortcutInfo based
 * item when ShortcutCompat.isSupported holds, and the legacy one otherwise. toIntent turns any
 * item into a launch intent that ShortcutKey.fromIntent can read back.
 */
package launcher.guide;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.UserHandle;
import android.os.UserManager;

public abstract class ShortcutItem {

    public static ShortcutItem create() {
        if (ShortcutCompat.isSupported()) {
            return new ShortcutInfoItem();
        } else {
            return new LegacyShortcutItem();
        }
    }


    public abstract ComponentName getActivity();

    public abstract String getPackageName();

    public abstract String getId();

    public abstract CharSequence getShortLabel();

    public abstract CharSequence getLongLabel();

    public abstract UserHandle getUserHandle();

    public abstract boolean isDeclaredInManifest();

    public abstract boolean isEnabled();

    public abstract boolean isDynamic();

    public abstract int getRank();

    public abstract CharSequence getDisabledMessage();

    public abstract Drawable getIcon();

    public Intent toIntent(Context context) {
        // Stays 0 below API 17, when no UserManager is available, or when the item has no user
        // handle.
        long serialNumber = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            UserManager mUserManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            if (mUserManager != null) {
                UserHandle userHandle = getUserHandle();
                if (userHandle != null) {
                    serialNumber = mUserManager.getSerialNumberForUser(userHandle);
                }
            }
        }

        // The package and the shortcut_id extra are what ShortcutKey.fromIntent reads back;
        // profile carries the user serial number found above.
        return new Intent(Intent.ACTION_MAIN)
                .addCategory("com.aurai.deepshortcuts.power.DEEP_SHORTCUTS")
                .setComponent(getActivity())
                .setPackage(getPackageName())
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                .putExtra("profile", serialNumber)
                .putExtra("shortcut_id", getId());
    }
}
