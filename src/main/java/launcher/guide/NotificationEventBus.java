package launcher.guide;

import org.greenrobot.eventbus.EventBus;

/**
 * The notification cleaner's own event bus, on which NotificationEvent is posted.
 */
public class NotificationEventBus {
    private static final EventBus bus = EventBus.builder().build();

    public static EventBus getInstance() {
        return bus;
    }
}
