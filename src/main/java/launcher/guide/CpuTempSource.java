package launcher.guide;

/**
 * Where the CPU cooler was opened from, as CpuTempDetectorActivity.start takes it.
 */
public class CpuTempSource {
    /**
     * The booster icon, while it shows the CPU as hot.
     */
    public static final String BOOST = "booster_icon";
}
