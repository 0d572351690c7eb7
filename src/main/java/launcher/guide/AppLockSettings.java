package launcher.guide;

/**
 * App Lock's switch, kept with its password in "applock_sp". The lock is on unless turned off.
 */
public class AppLockSettings {

    public static boolean isLockEnabled() {
        return PrefUtils.getBoolean(AppContextHolder.getContext(), "applock_sp", "sp_key_lock_enabled", true);
    }
}
