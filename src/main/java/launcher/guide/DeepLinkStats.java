package launcher.guide;

import android.os.Bundle;

/**
 * Stats of the content that pushed deep links show.
 */
public class DeepLinkStats {

    /**
     * A deep link's content was shown: where, from where (may be null) and which item (may be
     * null).
     */
    public static void logShow(String name, String fromSource, String targetId) {
        Bundle params = new Bundle();
        params.putString("name_s", name);
        params.putString("from_source_s", fromSource);
        params.putString("target_s", targetId);
        StatsReporter.report(67240565, params);
    }
}
