package launcher.guide;

import android.os.Bundle;

public class NotificationStats {
    /**
     * Reports one event under a fixed stats id, passing the three values as string parameters.
     */
    public static void logEvent(String eventId, String fromSource, String style) {
        Bundle paramters = new Bundle();
        paramters.putString("name_s", eventId);
        paramters.putString("from_source_s", fromSource);
        paramters.putString("style_s", style);
        StatsReporter.report(67240565, paramters);
    }
}
