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
