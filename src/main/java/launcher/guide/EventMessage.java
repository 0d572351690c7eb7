package launcher.guide;

/**
 * A launcher event posted on the event bus: what happened (type) and its data, if any.
 */
public class EventMessage {
    public final int type;
    public final Object data;

    public EventMessage(int type) {
        this(type, null);
    }

    public EventMessage(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
