package launcher.guide;

import android.os.Build;

/**
 * Whether the platform's app shortcut API (ShortcutManager / LauncherApps shortcut queries) is
 * available: Android 7.1 (N_MR1) and up.
 */
public class ShortcutCompat {

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }
}
