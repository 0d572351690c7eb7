package launcher.guide;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import org.tercel.searchprotocol.lib.SEInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The web search engines the search page offers (res/values search_engine_* arrays, the first is
 * the default) and the one the user chose, kept in the "search_engine" preferences. The choice
 * holds for every scene.
 */
public class SearchEngineManager {
    private static final String PREFS = "search_engine";
    private static final String KEY = "engine";

    public static List<SEInfo> getSearchEngines(Context context) {
        Resources res = context.getResources();
        String[] keys = res.getStringArray(R.array.search_engine_keys);
        String[] titles = res.getStringArray(R.array.search_engine_titles);
        String[] urls = res.getStringArray(R.array.search_engine_urls);
        String[] colors = res.getStringArray(R.array.search_engine_colors);
        List<SEInfo> engines = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            SEInfo info = new SEInfo();
            info.key = keys[i];
            info.title = titles[i];
            info.url = urls[i];
            info.color = colors[i];
            engines.add(info);
        }
        return engines;
    }

    /**
     * The chosen engine, or the first one when none was chosen or the choice is no longer offered.
     */
    public static SEInfo getSearchEngine(Context context, String scene) {
        List<SEInfo> engines = getSearchEngines(context);
        String key = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        for (SEInfo info : engines) {
            if (info.key.equals(key)) {
                return info;
            }
        }
        return engines.isEmpty() ? null : engines.get(0);
    }

    public static void setSearchEngine(Context context, String key) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, key).apply();
    }

    /**
     * The chosen engine's result page for the query.
     */
    public static String getSearchUrl(Context context, String query) {
        SEInfo info = getSearchEngine(context, "homepage");
        return info.url.replace("{searchTerms}", Uri.encode(query == null ? "" : query.trim()));
    }
}
