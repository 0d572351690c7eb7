package launcher.guide;

/**
 * Where the junk scan was opened from, as RubbishScanningActivity.start takes it.
 */
public class RubbishScanSource {
    /**
     * The booster icon, while it offers the junk clean.
     */
    public static final String BOOST = "booster_icon";
    /**
     * The junk clean button of the tools notification.
     */
    public static final String CLEAN = "notification_tools";
}
