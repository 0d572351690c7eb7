package launcher.guide;

import android.content.Context;

/**
 * Stand-in for the campaign ads' activation helper. No ad SDK is present, so there are no ad
 * placements to activate.
 */
public class AdActivationHelper {

    public AdActivationHelper(Context context) {
    }
}
