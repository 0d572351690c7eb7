package launcher.guide;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stats of the search page's cards: what was shown and tapped, where on the page, and from where
 * the page was opened. Sent as the stats' show (67240565) and click (67262581) events; unset
 * values are left out.
 */
public class SearchReporter {
    private static final int SHOW = 67240565;
    private static final int CLICK = 67262581;

    public static void logItemClick(String name, String userId, String category, String container, String from) {
        send(CLICK, name, container, from, category, userId);
    }

    public static void logEvent(String name, String userId, String container, String from) {
        send(CLICK, name, container, from, null, userId);
    }

    public static void logClick(String name, String container) {
        send(CLICK, name, container, null, null, null);
    }

    public static void logShow(String name, String container) {
        send(SHOW, name, container, null, null, null);
    }

    /**
     * A result tapped: its position, its card and the page.
     */
    public static void logResultClick(String position, String card, String page) {
        send(CLICK, card, page, null, position, null);
    }

    public static void logSearchResultShow(String name, String card, String page) {
        send(SHOW, name, page, null, card, null);
    }

    private static void send(int eventId, String name, String container, String from, String target, String userId) {
        Bundle data = new Bundle();
        put(data, "name_s", name);
        put(data, "container_s", container);
        put(data, "from_source_s", from);
        put(data, "target_s", target);
        put(data, "user_id_s", userId);
        StatsReporter.report(eventId, data);
    }

    private static void put(Bundle data, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            data.putString(key, value);
        }
    }
}
