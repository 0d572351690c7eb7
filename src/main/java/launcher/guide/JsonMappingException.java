package launcher.guide;

/**
 * Thrown by JsonMapper when the text is not JSON or a value does not fit the bean field it is
 * meant for.
 */
public class JsonMappingException extends Exception {

    public JsonMappingException(String message) {
        super(message);
    }

    public JsonMappingException(Throwable cause) {
        super(cause);
    }
}
