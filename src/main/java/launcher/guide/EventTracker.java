/*
 * Singleton that posts IdHolder events to its own greenrobot EventBus instance rather than the
 * library's default bus. Only subscribers registered on this instance receive them.
 */
package launcher.guide;

public class EventTracker {
    private static EventTracker instance;
    private static org.greenrobot.eventbus.EventBus bus = new org.greenrobot.eventbus.EventBus();

    public synchronized static EventTracker getInstance() {
        if( instance == null ){
            instance = new EventTracker();
        }
        return instance;
    }

    public void post(final IdHolder id){
        bus.post(id);
    }
}
