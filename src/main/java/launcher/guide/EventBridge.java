/*
 * Forwards stats callbacks to StatsReporter: events pass on only their id and params, and setting
 * changes drop the category.
 */
package launcher.guide;

import android.os.Bundle;

public class EventBridge implements StatsListener {

    @Override
    public void onEvent(String name, int eventId, Bundle params) {
        StatsReporter.reportEvent(eventId, params);
    }

    @Override
    public void onSettingChanged(String category, String name, boolean from, boolean to) {
        StatsReporter.reportSetting(name, from, to);
    }

}
