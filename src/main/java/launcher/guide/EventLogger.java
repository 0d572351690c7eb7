package launcher.guide;

import android.os.Bundle;

/**
 * 此接口用于记录事件
 */
public interface EventLogger {
    /**
     * 记录事件
     */
    void logEvent(final int eventId, final Bundle data);

    /**
     * Fallback that ProviderRegistry installs when no logger was set. It discards every event.
     */
    class NoOpEventLogger implements EventLogger {

        @Override
        public void logEvent(int eventId, Bundle data) {

        }
    }
}
