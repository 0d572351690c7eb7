/*
 * Wraps one preference file by name and forwards typed reads and writes to PrefUtils with the
 * context from AppContextHolder. The shared instance is created lazily under the class lock, and
 * subclasses can bind the same accessors to another file through the protected constructor. put
 * chooses the typed writer from the value's runtime class.
 */
package launcher.guide;

import android.content.Context;

/**
 * One named preference file, opened through the application context. getInstance() and
 * getPrefs() give the theme store's file, "theme_store_sp".
 */
public class PrefsStore {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PrefsStore sInstance;

    private final String prefName;

    /**
     * Synchronized so two first callers on different threads cannot each create an instance.
     */
    public static synchronized PrefsStore getInstance() {
        if (sInstance == null) {
            sInstance = new PrefsStore("theme_store_sp");
        }
        return sInstance;
    }

    public static PrefsStore getPrefs() {
        return getInstance();
    }

    protected PrefsStore(String name) {
        this.prefName = name;
    }

    public String getPrefName() {
        return prefName;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return PrefUtils.getBoolean(AppContextHolder.getContext(), prefName, key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        PrefUtils.putBoolean(AppContextHolder.getContext(), prefName, key, value);
    }

    public int getInt(String key, int defValue) {
        return PrefUtils.getInt(AppContextHolder.getContext(), prefName, key, defValue);
    }

    public void putInt(String key, int value) {
        PrefUtils.putInt(AppContextHolder.getContext(), prefName, key, value);
    }

    public void putLong(String key, long value) {
        PrefUtils.putLong(AppContextHolder.getContext(), prefName, key, value);
    }

    public String getString(String key, String defValue) {
        return PrefUtils.getString(AppContextHolder.getContext(), prefName, key, defValue);
    }

    public void putString(String key, String value) {
        PrefUtils.putString(AppContextHolder.getContext(), prefName, key, value);
    }

    /**
     * Stores a Boolean, Integer, Long or String under its own type; other values are ignored.
     */
    public void put(String key, Object value) {
        // For example put("k", 3L) reaches putLong, while put("k", 3.0f) or a null value matches
        // no branch and leaves the stored value as it was.
        if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else if (value instanceof String) {
            putString(key, (String) value);
        }
    }

    public void remove(String key) {
        // Opens the file directly instead of through PrefUtils; the removal is applied
        // asynchronously.
        AppContextHolder.getContext().getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS)
                .edit().remove(key).apply();
    }
}
