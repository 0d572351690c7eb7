/*
 * Stand-in for the Njord account SDK's exception for a login client that can't be made.
 */
package launcher.guide;

public class LoginInitException extends Exception {
    public LoginInitException(String message) {
        super(message);
    }
}
