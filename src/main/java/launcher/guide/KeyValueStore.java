package launcher.guide;

import android.content.Context;

/**
 * Small numbered values the market keeps across sessions (e.g. 1163: a category was opened from
 * the top list), in their own shared preferences.
 */
public final class KeyValueStore {
    private static final String PREFS_NAME = "market_key_values";

    private KeyValueStore() {
    }

    public static void insertKeyValue(Context context, int key, int value) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt(String.valueOf(key), value).apply();
    }
}
