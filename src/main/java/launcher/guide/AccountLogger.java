package launcher.guide;

import android.os.Bundle;

/**
 * Sends the account module's stats events under its tag.
 */
public class AccountLogger {
    private final String tag;

    public AccountLogger(String tag) {
        this.tag = tag;
    }

    public void log(int eventId, Bundle params) {
        StatsReporter.logTagged(tag, eventId, params);
    }
}
