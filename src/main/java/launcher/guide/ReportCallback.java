package launcher.guide;

import android.os.Bundle;

/**
 * Forwards every event unchanged to EventDispatcher, keyed by event id.
 */
public class ReportCallback implements EventReporter.Callback {

    @Override
    public void onEvent(int eventId, Bundle data) {
        EventDispatcher.dispatch(eventId, data);
    }
}
