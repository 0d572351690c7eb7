/*
 * Reads strings from the app-wide default shared preferences, falling back to the given default
 * for absent keys.
 */
package launcher.guide;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Values in the app's default shared preferences.
 */
public final class DefaultPrefs {

    private DefaultPrefs() {
    }

    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }
}
