package launcher.guide;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts searches in the search browser through the SEARCH_WEB deep link. from names where the
 * search started (e.g. "ter_desktop"), type how it was entered (e.g. "keyword_input").
 */
public class SearchLauncher {

    /**
     * Searches the web for the query and keeps it as the last query. An empty query does nothing.
     */
    public static void startSearch(Context context, String query, String from, String type) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        SearchHistory.getInstance(context).setQuery(query);
        Map<String, String> params = new HashMap<>();
        params.put("search_browser_search_hotword", query);
        params.put("search_browser_search_from_source", from);
        DeepLinkRoute.SEARCH_WEB.navigate(context, from, params, null);
        EventLogger.click("search").target(type).source(from).send();
    }

    /**
     * Opens the page at url in the search browser. An empty url does nothing.
     */
    public static void open(Context context, String url, String from, String type) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("search_browser_url", url);
        params.put("search_browser_search_from_source", from);
        DeepLinkRoute.SEARCH_WEB.navigate(context, from, params, null);
        EventLogger.click("search_url").target(type).source(from).send();
    }
}
