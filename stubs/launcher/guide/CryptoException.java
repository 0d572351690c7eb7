/*
 * Stand-in for the Njord account SDK's encryption failure.
 */
package launcher.guide;

public class CryptoException extends Exception {
    public CryptoException(String message) {
        super(message);
    }
}
