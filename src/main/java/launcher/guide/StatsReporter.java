package launcher.guide;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.SparseArray;

/**
 * Static entry points for stats events. Each sends its event id and parameters through the user
 * experience program's default logger; the forms without a bundle send an empty one.
 */
public class StatsReporter {

    public static void report(int eventId) {
        report(eventId, new Bundle());
    }

    public static void report(int eventId, Bundle params) {
        UserExperiencePrefs.getDefaultLogger().log(eventId, params);
    }

    public static void reportEvent(int eventId) {
        report(eventId);
    }

    public static void reportEvent(int eventId, Bundle params) {
        report(eventId, params);
    }

    /**
     * A setting switched from one state to another.
     */
    public static void reportSetting(String name, boolean from, boolean to) {
        UserExperiencePrefs.getInstance().record(name, from, to);
    }

    /**
     * A named event that changed from one value to another, as the user experience program's
     * operation event; empty strings when there are no values.
     */
    public static void report(String name, String from, String to) {
        UserExperiencePrefs.getInstance().report(name, from, to);
    }

    /**
     * Sends a count under the given key, e.g. "count_l".
     */
    public static void reportCount(int eventId, String key, long count) {
        Bundle params = new Bundle();
        params.putLong(key, count);
        report(eventId, params);
    }

    public static void logEvent(int eventId) {
        report(eventId);
    }

    public static void logEvent(int eventId, Bundle params) {
        report(eventId, params);
    }

    public static void logEventWithExtras(int eventId, Bundle params) {
        report(eventId, params);
    }

    /**
     * An operation on an item and where it was done, e.g. ("uninstall", "desktop").
     */
    public static void logOperationFrom(String operation, String from) {
        report(operation, from, "");
    }

    /**
     * An operation on an item, e.g. "detail".
     */
    public static void logOperation(String operation) {
        report(operation, "", "");
    }

    public static void logCount(int eventId) {
        report(eventId);
    }

    public static void logCode(int eventId) {
        report(eventId);
    }

    public static void log(int eventId, Bundle params) {
        report(eventId, params);
    }

    public static void logNow(int eventId, Bundle params) {
        report(eventId, params);
    }

    /**
     * Sends through the logger of the named caller.
     */
    public static void logTagged(String tag, int eventId, Bundle params) {
        UserExperiencePrefs.getLogger(tag).log(eventId, params);
    }

    /**
     * A search started from a search bar: what was clicked, the search product's name and where,
     * e.g. ("ter_search_button", name, "ter_desktop").
     */
    public static void logSearchEvent(String action, String productName, String from) {
        EventLogger.click(action).target(productName).source(from).send();
    }

    /**
     * A search bar opened the global search.
     */
    public static void logSearchBarClick() {
        EventLogger.click("search_bar").send();
    }

    /**
     * An app opened from the given place, e.g. ("search_desktop", packageName).
     */
    public static void logAppClick(String container, String packageName) {
        EventLogger.click("app").container(container).target(packageName).send();
    }

    private static final SparseArray<Long> timers = new SparseArray<>();

    /**
     * Starts timing the event; stopTimer sends the time.
     */
    public static synchronized void startTimer(int eventId) {
        timers.put(eventId, SystemClock.elapsedRealtime());
    }

    /**
     * Sends the whole seconds since startTimer as the event's "time_l"; nothing when the event was
     * not being timed.
     */
    public static synchronized void stopTimer(int eventId) {
        Long start = timers.get(eventId);
        if (start == null) {
            return;
        }
        timers.remove(eventId);
        reportCount(eventId, "time_l", (SystemClock.elapsedRealtime() - start) / 1000);
    }

    /**
     * The Home key was pressed while the launcher showed the given state ("workspace",
     * "allapps", ...), with whether it is the default home app.
     */
    public static void logState(String state, boolean isDefault) {
        report("home_key", state, String.valueOf(isDefault));
    }
}
