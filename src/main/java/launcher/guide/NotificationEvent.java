package launcher.guide;

/**
 * A change in the notification cleaner; type 1002: the stored notifications changed.
 */
public class NotificationEvent {
    public static final int TYPE_STORE_CHANGED = 1002;

    public final int type;

    public NotificationEvent(int type) {
        this.type = type;
    }
}
