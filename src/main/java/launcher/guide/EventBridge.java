package launcher.guide;

import android.os.Bundle;

public class EventBridge implements StatsListener {

    @Override
    public void onEvent(String s, int i, Bundle bundle) {
        // The event name is dropped. Only the id and the bundle are reported.
        StatsReporter.reportEvent(i, bundle);
    }

    @Override
    public void onSettingChanged(String s, String s1, boolean b, boolean b1) {
        // The first argument is dropped.
        StatsReporter.reportSetting(s1, b, b1);
    }

}
