package launcher.guide;

import android.content.Context;

/**
 * The smart screen (news) feature switch, a remote config value that is off unless set to 1.
 */
public class FeatureFlags {

    public static boolean isEnabled() {
        return ConfigValues.getInt("smart_screen_enable", 0) == 1;
    }

    public static boolean isEnabled(Context context) {
        return isEnabled();
    }
}
