package launcher.guide;

/**
 * The limits at which the booster icon asks for a clean.
 */
public class ThresholdConfig {

    /**
     * Junk above this many bytes makes the icon offer the junk clean: 100 MB.
     */
    public static long getMemoryThreshold() {
        return 100L * 1024L * 1024L;
    }

    /**
     * Memory use above this percent makes the icon offer a boost.
     */
    public static int getPercentThreshold() {
        return 80;
    }
}
