package launcher.guide;

/**
 * Stats of the settings screens and the switch panel: clicks on their entries and changed
 * gesture choices.
 */
public class EventTracker2 {

    /**
     * An entry clicked, e.g. ("wifi", "click").
     */
    public static void logEvent(String name, String action) {
        EventLogger.click(name).container("settings").target(action).send();
    }

    public static void log(String name, String action) {
        logEvent(name, action);
    }

    /**
     * The system settings page of a switch opened, e.g. "wifi".
     */
    public static void logSettings(String name) {
        logEvent(name, "system_settings");
    }

    public static void track(String name) {
        logEvent(name, "click");
    }

    public static void trackClick(String name) {
        logEvent(name, "click");
    }

    /**
     * The swipe-down gesture's action changed, by label, e.g. ("none", "Notifications").
     */
    public static void trackSwipeDownChange(String from, String to) {
        StatsReporter.report("setting_swipe_down_state", from, to);
    }

    public static void trackSwipeUpChange(String from, String to) {
        StatsReporter.report("setting_swipe_up_state", from, to);
    }
}
