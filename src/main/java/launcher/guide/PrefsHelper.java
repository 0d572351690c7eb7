/*
 * Static access to the discovery feature's own preference file, reopened through the application
 * context on each call.
 */
package launcher.guide;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The discovery feature's preferences, in the "discovery_prefs" preference file.
 */
public class PrefsHelper {

    private static SharedPreferences getPrefs() {
        return AppContextHolder.getContext().getSharedPreferences("discovery_prefs", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // apply() changes the in-memory values at once, so a getString right after sees the new
        // value before it reaches disk.
        getPrefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }
}
