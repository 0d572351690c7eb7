package launcher.guide;

/**
 * Show and click events of the launcher's functions (such as the rubbish-clear result), sent as
 * the same show (67240565) and click (67262581) events as the other statistics.
 */
public class FunctionStats {

    public static void logShow(String name, String container) {
        Analytics.logShow(name, container, null, null, null);
    }

    public static void logClick(String name, String container, String fromSource) {
        Analytics.logClick(name, container, fromSource, null, null);
    }
}
