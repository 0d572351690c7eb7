package launcher.guide;

import android.content.Context;

/**
 * Stand-in for the ad SDK's switch check on the remote ad config. There is no ad SDK, so ads are
 * never switched on.
 */
public class AdSwitchChecker {

    public static boolean isEnabled(Context context, String config) {
        return false;
    }
}
