/*
 * Reads typed values from a JSONObject with a fallback instead of exceptions. The numeric getters
 * use org.json's coercion, so a JSON string "12" or a number 12.7 read through getInt both give
 * 12. getFloat parses the string form. getString and the optString variants differ in how they
 * treat missing keys, JSON null and empty strings. getFloat and getJsonArray call has() outside
 * the try, so they need a non-null object.
 */
package launcher.guide;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static int getInt(JSONObject jsonObject, String key, int defValue) {
        int value = defValue;

        try {
            // Unparsable values and a null object, whose NPE is caught, both give defValue.
            value = jsonObject.optInt(key, defValue);
        } catch (Exception ignored) {
        }

        return value;
    }

    public static long getLong(JSONObject jsonObject, String key, long defValue) {
        long value = defValue;

        try {
            value = jsonObject.optLong(key, defValue);
        } catch (Exception ignored) {
        }

        return value;
    }

    public static float getFloat(JSONObject jsonObject, String key, float defValue) {
        float value = defValue;

        // A missing key or JSON null keeps the default without attempting a parse.
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            try {
                // getString gives the string form of numbers too, so 1.5 becomes "1.5" and then
                // 1.5f. "abc" throws NumberFormatException, which is caught and keeps the default.
                String val = jsonObject.getString(key);
                if (!TextUtils.isEmpty(val)) {
                    value = Float.valueOf(val);
                }
            } catch (Exception ignored) {
            }
        }

        return value;
    }

    public static double getDouble(JSONObject jsonObject, String key, double defValue) {
        double ret = defValue;
        try {
            ret = jsonObject.optDouble(key, defValue);
        } catch (Exception ignored) {
        }

        return ret;
    }

    public static String getString(JSONObject jsonObject, String key, String defValue) {
        String value = defValue;
        try {
            // An empty string is replaced by the default, so "" and a missing key read the same.
            value = jsonObject.optString(key, defValue);
            if (TextUtils.isEmpty(value)) {
                value = defValue;
            }
        } catch (Exception ignored) {
        }
        return value;
    }

    public static JSONArray getJsonArray(JSONObject jsonObject, String key) {
        JSONArray jsonArray = null;

        // Returns null for a missing key, JSON null, or a value that is not an array, since the
        // JSONException is caught.
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            try {
                jsonArray = jsonObject.getJSONArray(key);
            } catch (JSONException ignored) {
            }
        }

        return jsonArray;
    }

    /**
     * jsonObject 为 null、key 不存在或者值为 json null 的话 返回 null
     */
    public static String optStringOrNull(JSONObject jsonObject,
                                         String string) {
        // isNull is also true for a missing key. Present non-string values come back in string
        // form, for example 5 becomes "5".
        boolean condition = jsonObject != null && !jsonObject.isNull(string);
        final String optString = condition ? jsonObject.optString(string)
                : null;
        return optString;
    }

    /**
     * jsonObject 为 null、key 不存在或者值为 json null 的话 返回 null，否则使用 defaultValue 读取
     */
    public static String optStringOrNull(JSONObject jsonObject,
                                         String string, String defaultValue) {
        boolean condition = jsonObject != null && !jsonObject.isNull(string);
        // Unlike optStringOrDefault, this returns null rather than defaultValue for a missing key,
        // a JSON null or a null object.
        final String optString = condition ? jsonObject.optString(string,
                defaultValue) : null;

        return optString;
    }

    /**
     * jsonObject 为 null、key 不存在或者值为 json null 的话 返回 defaultValue
     */
    public static String optStringOrDefault(JSONObject jsonObject,
                                            String string, String defaultValue) {
        boolean condition = jsonObject != null && !jsonObject.isNull(string);
        return condition ? jsonObject.optString(string, defaultValue) : defaultValue;
    }
}
