package launcher.guide;

import android.content.Context;
import android.os.Bundle;

/**
 * Receives the news feature module's events, state changes and actions.
 */
public interface StateListener {
    void logEvent(int noticeCode, Bundle parameters);

    void onStateChanged(String stateName, String fromState, String toState, Bundle parameters);

    void onAction(Context context, int actionType, int version);
}
