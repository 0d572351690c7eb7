package launcher.guide;

import android.content.Context;

/**
 * The switch of the uninstall cleaner (clearing what an uninstalled app leaves behind); on until
 * the user turns it off.
 */
public class UninstallCleanerSettings {

    public static boolean isEnabled(Context context) {
        return GuidePrefs.getBoolean("clean_scene_sp", context, "sp_key_uninstall_cleaner_enabled", true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        GuidePrefs.putBoolean("clean_scene_sp", context, "sp_key_uninstall_cleaner_enabled", enabled);
    }
}
