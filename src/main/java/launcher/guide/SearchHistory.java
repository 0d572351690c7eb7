package launcher.guide;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The search state kept between searches, in the "search_history" preferences: the last query.
 */
public class SearchHistory {
    private static SearchHistory instance;

    private final SharedPreferences prefs;

    public static synchronized SearchHistory getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistory(context.getApplicationContext());
        }
        return instance;
    }

    private SearchHistory(Context context) {
        prefs = context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    /**
     * An empty query clears the last one.
     */
    public void setQuery(String query) {
        prefs.edit().putString("last_query", query).apply();
    }
}
