/*
 * Reports the smart screen feature as unsupported, while its enabled state follows
 * FeatureFlags.isEnabled().
 */
package launcher.guide;

public class ScreenStateProvider implements SmartScreenFeature {

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isSmartScreenEnabled() {
        return FeatureFlags.isEnabled();
    }

}
