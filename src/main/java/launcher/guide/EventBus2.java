package launcher.guide;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the launcher's own EventBus, on which EventMessage is posted (the smart screen and its
 * cards, the settings and the launcher service).
 */
public class EventBus2 {
    private static EventBus2 instance;

    private final EventBus bus = EventBus.builder()
            .logNoSubscriberMessages(false)
            .sendNoSubscriberEvent(false)
            .build();

    public static synchronized EventBus2 getInstance() {
        if (instance == null) {
            instance = new EventBus2();
        }
        return instance;
    }

    private EventBus2() {
    }

    public EventBus getBus() {
        return bus;
    }
}
