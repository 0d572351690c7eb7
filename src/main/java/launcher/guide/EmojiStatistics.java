package launcher.guide;

import android.os.Bundle;

/**
 * Stats of the emoji notifications: arrived, shown and opened.
 */
public class EmojiStatistics {

    public static void reportArrival(String fromSource) {
        send(67240565, "emoji_notification_arrive", fromSource, null);
    }

    public static void reportShow(String fromSource) {
        send(67240565, "emoji_notification_show", fromSource, null);
    }

    /**
     * The notification was opened; hotId names the emoji pack it shows, or is empty.
     */
    public static void report(String fromSource, String hotId) {
        send(67244405, "emoji_notification_click", fromSource, hotId);
    }

    private static void send(int eventId, String name, String fromSource, String target) {
        Bundle params = new Bundle();
        params.putString("name_s", name);
        params.putString("from_source_s", fromSource);
        if (target != null) {
            params.putString("target_s", target);
        }
        StatsReporter.report(eventId, params);
    }
}
