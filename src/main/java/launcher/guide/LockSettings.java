package launcher.guide;

/**
 * App Lock's display options, kept with its password in "applock_sp": the password type (0, the
 * PIN, is the only one), stealth mode (a wrong entry gives no message) and vibration on key taps
 * (on unless turned off).
 */
public class LockSettings {
    public static final int PASSWORD_TYPE_PIN = 0;

    public static int getPasswordType() {
        return PrefUtils.getInt(AppContextHolder.getContext(), "applock_sp", "sp_key_password_type", PASSWORD_TYPE_PIN);
    }

    public static boolean isStealthMode() {
        return PrefUtils.getBoolean(AppContextHolder.getContext(), "applock_sp", "sp_key_stealth_mode", false);
    }

    public static boolean isVibrateMode() {
        return PrefUtils.getBoolean(AppContextHolder.getContext(), "applock_sp", "sp_key_vibrate_mode", true);
    }
}
