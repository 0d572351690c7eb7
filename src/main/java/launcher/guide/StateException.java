package launcher.guide;

/**
 * Thrown when code reaches a state it was written never to reach (an unknown type, say).
 */
public class StateException extends IllegalStateException {

    public StateException(String message) {
        super(message);
    }
}
