/*
 * Wraps the "app_lock_settings" preference file, looked up through the app context on every call,
 * so getPreferences also works statically without the instance. Writes use apply: the new value is
 * readable at once and reaches disk later.
 */
package launcher.guide;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app lock's settings, kept in their own preference file.
 */
public class SettingsStore {
    private static final String PREFS_NAME = "app_lock_settings";
    private static SettingsStore instance;

    /**
     * Lazily creates the single shared instance.
     */
    public static synchronized SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }

    public static SharedPreferences getPreferences() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }
}
