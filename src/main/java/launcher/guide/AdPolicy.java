package launcher.guide;

/**
 * Whether ads may be shown at all. No ad SDK is available, so never.
 */
public class AdPolicy {

    public static boolean isEnabled() {
        return false;
    }
}
