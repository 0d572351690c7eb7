package launcher.guide;

import android.os.Bundle;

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
}
