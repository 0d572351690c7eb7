/*
 * Sends events to a logger looked up once when the class loads; if that lookup gave null, every
 * event is dropped.
 */
package launcher.guide;

import android.os.Bundle;

/**
 * Forwards events to the "StarkSDK" logger.
 */
public class StarkReporter {
    private static StarkLogger logger = UserExperiencePrefs.getLogger("StarkSDK");

    public static void logEvent(int eventId, Bundle data) {
        if (logger != null) {
            logger.log(eventId, data);
        }
    }

    /**
     * Logs through the delegate of the logger's delegate instead of the logger itself.
     */
    public static void logEventRemote(int eventId, Bundle data) {
        if (logger != null) {
            logger.getDelegate().getDelegate().log(eventId, data);
        }
    }
}
