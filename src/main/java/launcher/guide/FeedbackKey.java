package launcher.guide;

/**
 * The key the help parameters are encrypted with; the help server decrypts with the same key.
 */
public class FeedbackKey {
    private static final String KEY = "xal-help-feedback";

    public static String get() {
        return KEY;
    }
}
