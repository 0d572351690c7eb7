/*
 * Singleton relay that forwards numbered events, with a Bundle of string extras, to the one
 * listener the host sets. When no listener is set, events are dropped. The static helpers build
 * the Bundle, leave out empty or null fields, and dispatch under fixed event ids.
 */
package launcher.guide;

import android.os.Bundle;
import android.text.TextUtils;

public class EventReporter {
    private static EventReporter instance;

    private EventReporter() {
    }

    public static EventReporter getInstance() {
        if (null == instance) {
            instance = new EventReporter();
        }
        return instance;
    }

    private EventListener listener;

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    /**
     * Only one listener is held: setListener replaces the previous one, and null turns dispatch
     * off.
     */
    public void dispatchEvent(int event, Bundle data) {
        if (null != listener) {
            listener.dispatchEvent(event, data);
        }
    }

    public static void reportEvent(String name,String fromSource) {
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(name)) {
            data.putString("name_s", name);
        }
        if (!TextUtils.isEmpty(fromSource)) {
            data.putString("from_source_s", fromSource);
        }
        EventReporter.getInstance().dispatchEvent(67240565, data);
    }

    /**
     * Works like reportEvent but also adds the container field and uses its own event id.
     */
    public static void reportEventWithContainer(String name,String container,String fromSource) {
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(name)) {
            data.putString("name_s", name);
        }
        if (!TextUtils.isEmpty(container)) {
            data.putString("container_s", container);
        }
        if (!TextUtils.isEmpty(fromSource)) {
            data.putString("from_source_s", fromSource);
        }
        EventReporter.getInstance().dispatchEvent(67262581, data);
    }

    public interface EventListener {
        public void dispatchEvent(int evtId, Bundle info);
    }
}
