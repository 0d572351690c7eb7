package launcher.guide;

import android.content.Context;

/**
 * Whether crash reports may be uploaded in the background, as the user set it on the crash
 * report privacy screen; on until turned off.
 */
public class CrashReportPrivacyPrefs {
    private static final String PREFS_NAME = "info_authorize_sp";
    private static final String KEY_ENABLED = "key_crash_report_privacy";

    public static boolean isEnabled(Context context) {
        return PrefUtils.getBoolean(context, PREFS_NAME, KEY_ENABLED, true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        PrefUtils.putBoolean(context, PREFS_NAME, KEY_ENABLED, enabled);
    }
}
