package launcher.guide;

import android.content.Context;

/**
 * The label the search stats put on a local search: the chosen engine.
 */
public class SearchStatsInfo {

    public static String getLabel(Context context) {
        return SearchEngineHelper.getCurrentEngine(context);
    }
}
