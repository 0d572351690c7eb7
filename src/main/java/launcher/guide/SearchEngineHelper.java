package launcher.guide;

import android.content.Context;

import org.tercel.searchprotocol.lib.SEInfo;

/**
 * Names the chosen search engine for the search stats.
 */
public class SearchEngineHelper {

    /**
     * The chosen engine's key, e.g. "google"; "" when no engine is offered.
     */
    public static String getCurrentEngine(Context context) {
        SEInfo info = SearchEngineManager.getSearchEngine(context, "homepage");
        return info == null ? "" : info.key;
    }
}
