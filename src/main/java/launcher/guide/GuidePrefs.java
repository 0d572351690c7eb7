/*
 * Forwards every typed get and put to PrefUtils with the same arguments, only reordered so the
 * preference file name comes first and the context second. Defaults, storage and write behaviour
 * are therefore whatever PrefUtils does.
 */
package launcher.guide;

import android.content.Context;

/**
 * PrefUtils with the preference file name first and the context second.
 */
public class GuidePrefs {

    /**
     * The file name and the key are both Strings, so swapping them still compiles but reads or
     * writes a different file or key.
     */
    public static boolean getBoolean(String name, Context context, String key, boolean defValue) {
        return PrefUtils.getBoolean(context, name, key, defValue);
    }

    public static void putBoolean(String name, Context context, String key, boolean value) {
        PrefUtils.putBoolean(context, name, key, value);
    }

    public static int getInt(String name, Context context, String key, int defValue) {
        return PrefUtils.getInt(context, name, key, defValue);
    }

    public static void putInt(String name, Context context, String key, int value) {
        PrefUtils.putInt(context, name, key, value);
    }

    public static long getLong(String name, Context context, String key, long defValue) {
        return PrefUtils.getLong(context, name, key, defValue);
    }

    public static void putLong(String name, Context context, String key, long value) {
        PrefUtils.putLong(context, name, key, value);
    }

    public static String getString(String name, Context context, String key, String defValue) {
        return PrefUtils.getString(context, name, key, defValue);
    }

    public static void putString(String name, Context context, String key, String value) {
        PrefUtils.putString(context, name, key, value);
    }
}
