package launcher.guide;

import android.content.Context;

/**
 * Which ads the result screens may show. No ad SDK is available, so none.
 */
public class AdConfig {

    /**
     * No ad SDK: there is no ad configuration to refresh.
     */
    public static void update(Context context) {
    }

    public static boolean isEnabled(Context context) {
        return AdPolicy.isEnabled();
    }

    public static boolean isInterstitialEnabled() {
        return AdPolicy.isEnabled();
    }

    public static boolean canShowInterstitial(Context context) {
        return AdPolicy.isEnabled();
    }

    public static boolean isMiddleAdEnabled() {
        return AdPolicy.isEnabled();
    }

    public static boolean isCardAdEnabled() {
        return AdPolicy.isEnabled();
    }
}
