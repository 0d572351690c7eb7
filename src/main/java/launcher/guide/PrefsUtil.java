/*
 * Reads and writes booleans and ints in one SharedPreferences file named "default", opened in
 * multi-process mode on every call. Writes go through apply, and reads fall back to the given
 * default.
 */
package launcher.guide;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 默认SharedPreferences工具
 *
 */
public class PrefsUtil {
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("default", Context.MODE_MULTI_PROCESS);
    }

    public static void putBoolean(Context context, String key, boolean val) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(key, val);
        // apply updates the in-memory values at once and writes to disk asynchronously, so a read
        // right after sees the new value but the caller gets no confirmation that the write
        // succeeded.
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defVal) {
        SharedPreferences sp = getPrefs(context);
        try {
            // If the key holds a value of another type, getBoolean throws ClassCastException,
            // which the catch below turns into the default.
            return sp.getBoolean(key, defVal);
        }  catch (Exception ignored) {
            // 读取失败时返回默认值
        }
        return defVal;
    }

    public static void putInt(Context context, String key, int val) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(key, val);
        editor.apply();
    }

    public static int getInt(Context context, String key, int defVal) {
        SharedPreferences sp = getPrefs(context);
        try {
            return sp.getInt(key, defVal);
        }  catch (Exception ignored) {
            // 读取失败时返回默认值
        }
        return defVal;
    }
}
