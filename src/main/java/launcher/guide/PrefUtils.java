/*
 * Every helper opens the named preference file through getPrefs and reads or writes one value, and
 * the set, save and putAll names only forward to the put methods. Writes go through apply, and
 * putBundle copies a whole Bundle in a single edit.
 */
package launcher.guide;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * SharedPreferences helpers that name the preference file on each call, unlike PrefsUtil, which
 * always uses "default".
 */
public class PrefUtils {

    public static SharedPreferences getPrefs(Context context, String name) {
        // MODE_MULTI_PROCESS makes the platform re-check the file for changes by other processes
        // when it is opened again, so values written elsewhere can be seen.
        return context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }

    public static boolean getBoolean(Context context, String name, String key, boolean defValue) {
        return getPrefs(context, name).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String name, String key, boolean value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after sees the new value before it reaches disk.
        getPrefs(context, name).edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(Context context, String name, String key, boolean value) {
        putBoolean(context, name, key, value);
    }

    public static void saveBoolean(Context context, String name, String key, boolean value) {
        putBoolean(context, name, key, value);
    }

    /**
     * defValue comes back only when the key is absent; a key stored with another type makes getInt
     * throw ClassCastException.
     */
    public static int getInt(Context context, String name, String key, int defValue) {
        return getPrefs(context, name).getInt(key, defValue);
    }

    public static void putInt(Context context, String name, String key, int value) {
        getPrefs(context, name).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String name, String key, long defValue) {
        return getPrefs(context, name).getLong(key, defValue);
    }

    public static void putLong(Context context, String name, String key, long value) {
        getPrefs(context, name).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String name, String key, String defValue) {
        return getPrefs(context, name).getString(key, defValue);
    }

    public static void putString(Context context, String name, String key, String value) {
        getPrefs(context, name).edit().putString(key, value).apply();
    }

    public static void setString(Context context, String name, String key, String value) {
        putString(context, name, key, value);
    }

    public static boolean contains(Context context, String name, String key) {
        return getPrefs(context, name).contains(key);
    }

    /**
     * Writes every boolean, int, long, float and String entry of the bundle in one edit. Entries
     * of other types are skipped.
     */
    public static void putBundle(Context context, String name, Bundle bundle) {
        // One editor serves all entries, so the bundle's values land together in a single apply.
        SharedPreferences.Editor editor = getPrefs(context, name).edit();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // A null value matches no branch, and types such as double or arrays are left out
            // without notice.
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                // Floats are written even though this class has no getter for them; they must be
                // read through getPrefs.
                editor.putFloat(key, (Float) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            }
        }
        editor.apply();
    }

    public static void putAll(Context context, String name, Bundle bundle) {
        putBundle(context, name, bundle);
    }
}
