/*
 * Keeps one process-wide instance that stores a Callback. A static logEvent puts an event id, a
 * source and a style into a Bundle under fixed keys, then passes that Bundle to
 * StatsReporter.report with a fixed numeric id.
 */
package launcher.guide;

import android.os.Bundle;

public class NotificationStats {
    private static final NotificationStats instance = new NotificationStats();

    private Callback callback;

    public static NotificationStats getInstance() {
        return instance;
    }

    /**
     * The notification cleaner's events go to this callback.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public static void logEvent(String eventId, String fromSource, String style) {
        Bundle paramters = new Bundle();
        paramters.putString("name_s", eventId);
        paramters.putString("from_source_s", fromSource);
        paramters.putString("style_s", style);
        StatsReporter.report(67240565, paramters);
    }

    public interface Callback {
        void onEvent(int eventId, Bundle data);
    }
}
