/*
 * Thin static wrappers that read and write boolean, string, long and int values in one shared
 * preferences file, which is opened anew on each call.
 */
package launcher.guide;

import android.content.Context;
import android.content.SharedPreferences;

public class EmojiPreferences {

    private static SharedPreferences getPrefs(Context context) {
        // MODE_MULTI_PROCESS asks the platform to reload the file when other processes may have
        // written to it.
        return context.getSharedPreferences("lib_emoji_sp", Context.MODE_MULTI_PROCESS);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value even before it is on disk.
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // Returns defValue when the key is absent; a key stored under another type makes the
        // getter throw ClassCastException.
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void setLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    /**
     * True for a key stored under any type, which lets callers tell a stored default from a
     * missing entry.
     */
    public static boolean contains(Context context, String key) {
        return getPrefs(context).contains(key);
    }

}
