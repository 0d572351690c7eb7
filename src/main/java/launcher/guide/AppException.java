/*
 * Unchecked exception with an optional message, so throwing it needs no throws clause.
 */
package launcher.guide;

public class AppException extends RuntimeException {
    public AppException() {
    }

    public AppException(String message) {
        super(message);
    }
}
