package launcher.guide;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remote config values, kept as the strings they arrive as in the "config_values" preference file
 * and converted when read. A key that is unset, or does not convert, gives the caller's default.
 */
public class ConfigValues {

    private static SharedPreferences getPrefs() {
        return AppContextHolder.getContext().getSharedPreferences("config_values", Context.MODE_MULTI_PROCESS);
    }

    public static String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(getString(key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long getLong(String key, long defaultValue) {
        try {
            return Long.parseLong(getString(key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double getDouble(String key, double defaultValue) {
        try {
            return Double.parseDouble(getString(key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
