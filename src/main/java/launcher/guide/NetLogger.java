package launcher.guide;

import android.os.Bundle;

/**
 * Receives the network module's stats events.
 */
public interface NetLogger {
    void log(int noticeCode, Bundle parameters);
}
