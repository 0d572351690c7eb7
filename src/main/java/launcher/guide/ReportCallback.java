/*
 * Passes every dispatched event id and bundle unchanged to StatsReporter.
 */
package launcher.guide;

import android.os.Bundle;

public class ReportCallback implements EventReporter.EventListener {

    @Override
    public void dispatchEvent(int eventId, Bundle data) {
        StatsReporter.reportEvent(eventId, data);
    }
}
