package launcher.guide;

/**
 * Counts how often the lock screen was shown, kept in "applock_sp".
 */
public class LockStats {

    public static void onLockShown(String packageName) {
        int count = PrefUtils.getInt(AppContextHolder.getContext(), "applock_sp", "sp_key_lock_shown_count", 0);
        PrefUtils.putInt(AppContextHolder.getContext(), "applock_sp", "sp_key_lock_shown_count", count + 1);
    }
}
