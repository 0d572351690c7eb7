package launcher.guide;

/**
 * Tells the smart screen SDK whether the device supports the smart screen and whether it is on.
 */
public interface SmartScreenFeature {

    boolean isSupported();

    boolean isSmartScreenEnabled();
}
