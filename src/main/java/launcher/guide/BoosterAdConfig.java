package launcher.guide;

/**
 * Whether the floating booster's result window may show an ad card. No ad SDK is available, so
 * it follows AdPolicy and never does.
 */
public class BoosterAdConfig {

    public static boolean isResultAdEnabled() {
        return AdPolicy.isEnabled();
    }
}
