package launcher.guide;

import android.content.Context;

/**
 * Whether the lock was last passed with the password, and what happens when the lock is left
 * without it: the user goes back to the launcher, so the locked app stays out of sight.
 */
public class AppLockState {
    private static volatile boolean unlocked;

    public static void setUnlocked(boolean value) {
        unlocked = value;
    }

    public static void onLockDismissed(Context context) {
        unlocked = false;
        BridgeLauncher.launchGobackBridge(context);
    }
}
