package launcher.guide;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Event counts kept in the "event_prefs" preference file until EventCounter merges them: the set
 * of event names under "_e_n_s" and each count under "count_" + name.
 */
public class EventPrefs {

    private static SharedPreferences getPrefs() {
        return AppContextHolder.getContext().getSharedPreferences("event_prefs", Context.MODE_PRIVATE);
    }

    public static Set<String> getStringSet(String key, Set<String> defaultValue) {
        return getPrefs().getStringSet(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public static void remove(String key) {
        getPrefs().edit().remove(key).apply();
    }
}
