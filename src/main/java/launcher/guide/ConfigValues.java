package launcher.guide;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Remote config values, kept as the strings they arrive as in the "config_values" preference file
 * and converted when read. A key that is unset, or does not convert, gives the caller's default.
 */
public class ConfigValues {
    private static final List<String> sModules = new ArrayList<>();
    private static ServerEvents.ConfigListener sParser;
    private static ServerEvents.UpdateListener sDispatcher;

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

    /**
     * Names of the remote config modules the app reads (e.g. "content", "x_odin"). A module's
     * values arrive as one JSON object, kept as text under the module's name.
     */
    public static void registerKeys(String... names) {
        for (String name : names) {
            if (!sModules.contains(name)) {
                sModules.add(name);
            }
        }
    }

    /**
     * Gets each registered module's values as parse reads them.
     */
    public static void setParser(ServerEvents.ConfigListener parser) {
        sParser = parser;
    }

    /**
     * Gets the update packages the config server hands over; the app downloads none itself.
     */
    public static void setDispatcher(ServerEvents.UpdateListener dispatcher) {
        sDispatcher = dispatcher;
    }

    /**
     * Reads the stored JSON of every registered module and hands its values to the parser; a
     * module with nothing stored, or text that is not a JSON object, is skipped.
     */
    public static void parse() {
        if (sParser == null) {
            return;
        }
        for (String name : new ArrayList<>(sModules)) {
            String text = getString(name, null);
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            Map<String, String> values = new HashMap<>();
            try {
                JSONObject json = new JSONObject(text);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    values.put(key, json.optString(key));
                }
            } catch (JSONException e) {
                continue;
            }
            sParser.onConfigChanged(name, values);
        }
    }

    /**
     * Forgets the stored value of a key, so readers get their defaults until it arrives again.
     */
    public static void remove(String key) {
        getPrefs().edit().remove(key).apply();
    }
}
