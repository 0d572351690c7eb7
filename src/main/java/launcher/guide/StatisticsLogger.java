package launcher.guide;

import android.util.SparseArray;

import org.greenrobot.eventbus.EventBus;

/**
 * One event bus per channel id. Subscribers register on a channel and receive what is posted on
 * it, e.g. LauncherEvent on channel 1010000.
 */
public class StatisticsLogger {
    private static final SparseArray<EventBus> channels = new SparseArray<>();

    public static synchronized EventBus get(int channel) {
        EventBus bus = channels.get(channel);
        if (bus == null) {
            bus = EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).build();
            channels.put(channel, bus);
        }
        return bus;
    }
}
