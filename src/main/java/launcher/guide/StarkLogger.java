package launcher.guide;

import android.os.Bundle;

/**
 * One layer of a stats logger chain. A layer hands events to its delegate; the innermost layer,
 * which has none, delivers them to EventReporter's listener.
 */
public class StarkLogger {
    private final StarkLogger delegate;

    public StarkLogger(StarkLogger delegate) {
        this.delegate = delegate;
    }

    public StarkLogger getDelegate() {
        return delegate;
    }

    public void log(int eventId, Bundle data) {
        if (delegate != null) {
            delegate.log(eventId, data);
        } else {
            EventReporter.getInstance().dispatchEvent(eventId, data);
        }
    }
}
