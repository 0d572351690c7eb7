package launcher.guide;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * News feed statistics, handed to the EventReporter hub as show, click and operation events.
 * Null or empty arguments are left out of the event.
 */
public class Analytics {

    public static void logShow(String name, String container, String fromSource, String type, String action) {
        send(67240565, name, container, fromSource, type, action);
    }

    public static void logClick(String name, String container, String fromSource, String type, String action) {
        send(67262581, name, container, fromSource, type, action);
    }

    public static void logEvent(String name, String container, String fromSource, String type, String action) {
        send(67244405, name, container, fromSource, type, action);
    }

    /**
     * A news item shown in a container, e.g. "spread_screen" for the smart screen's news card.
     */
    public static void logNewsShown(String id, String container, String type, String source,
                                    String statsExtInfo, String country, String lang) {
        Bundle data = newsItem(id, container, type, source, statsExtInfo, country, lang);
        EventReporter.getInstance().dispatchEvent(67240565, data);
    }

    /**
     * A tap on the news item at the given position; name is the module that showed it.
     */
    public static void logNewsItemClick(String id, String container, String type, int position, String name,
                                        String statsExtInfo, String country, String lang) {
        Bundle data = newsItem(id, container, type, null, statsExtInfo, country, lang);
        putIfSet(data, "name_s", name);
        data.putInt("position_i", position);
        EventReporter.getInstance().dispatchEvent(67262581, data);
    }

    /**
     * A feed video's playback: began, loaded or stopped (result), with how far it was played.
     */
    public static void logVideoPlay(String id, String category, long duration, int progress, int second,
                                    String result, String reason, String mode, String action, String source,
                                    long time, String country, String lang) {
        Bundle data = newsItem(id, "video", null, source, null, country, lang);
        putIfSet(data, "category_s", category);
        putIfSet(data, "result_s", result);
        putIfSet(data, "reason_s", reason);
        putIfSet(data, "mode_s", mode);
        putIfSet(data, "action_s", action);
        data.putLong("duration_l", duration);
        data.putInt("progress_i", progress);
        data.putInt("second_i", second);
        data.putLong("time_l", time);
        EventReporter.getInstance().dispatchEvent(67244405, data);
    }

    /**
     * A feed video shown in a list at the given position.
     */
    public static void logVideoShow(String requestId, String id, String type, String source, String container,
                                    String style, String position, String statsExtInfo) {
        Bundle data = newsItem(id, container, type, source, statsExtInfo, null, null);
        putIfSet(data, "request_id_s", requestId);
        putIfSet(data, "style_s", style);
        putIfSet(data, "position_s", position);
        EventReporter.getInstance().dispatchEvent(67240565, data);
    }

    private static Bundle newsItem(String id, String container, String type, String source,
                                   String statsExtInfo, String country, String lang) {
        Bundle data = new Bundle();
        putIfSet(data, "id_s", id);
        putIfSet(data, "container_s", container);
        putIfSet(data, "type_s", type);
        putIfSet(data, "from_source_s", source);
        putIfSet(data, "stats_ext_info_s", statsExtInfo);
        putIfSet(data, "country_s", country);
        putIfSet(data, "lang_s", lang);
        return data;
    }

    private static void send(int eventId, String name, String container, String fromSource, String type, String action) {
        Bundle data = new Bundle();
        putIfSet(data, "name_s", name);
        putIfSet(data, "container_s", container);
        putIfSet(data, "from_source_s", fromSource);
        putIfSet(data, "type_s", type);
        putIfSet(data, "action_s", action);
        EventReporter.getInstance().dispatchEvent(eventId, data);
    }

    private static void putIfSet(Bundle data, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            data.putString(key, value);
        }
    }
}
