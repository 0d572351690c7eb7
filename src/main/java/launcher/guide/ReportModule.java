package launcher.guide;

/**
 * Holds the callback that the modules' own reports are handed to.
 */
public class ReportModule {
    private static EventReporter.EventListener callback;

    public static void setCallback(EventReporter.EventListener eventCallback) {
        callback = eventCallback;
    }
}
