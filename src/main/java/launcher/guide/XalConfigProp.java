package launcher.guide;

import android.content.Context;

/**
 * Whether the ad SDK's events are reported. No ad SDK is present, so there are none to report and
 * the reporting stays off.
 */
public class XalConfigProp {
    private static XalConfigProp instance;

    public static synchronized XalConfigProp getInstance(Context context) {
        if (instance == null) {
            instance = new XalConfigProp();
        }
        return instance;
    }

    public boolean isEnabled() {
        return false;
    }
}
