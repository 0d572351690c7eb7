package launcher.guide;

/**
 * The data of an EventMessage that reports a switch: which one (type) and its new state.
 */
public class EventPayload {
    public final int type;
    public final boolean checked;

    public EventPayload(int type, boolean checked) {
        this.type = type;
        this.checked = checked;
    }
}
