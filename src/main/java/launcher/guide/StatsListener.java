package launcher.guide;

import android.os.Bundle;

/**
 * Receives the guide SDK's stats: events, and settings switched from one state to another.
 */
public interface StatsListener {

    void onEvent(String name, int eventId, Bundle params);

    void onSettingChanged(String category, String name, boolean from, boolean to);
}
