package launcher.guide;

/**
 * The levels at which the tools notification colours its boost and cleaner items.
 */
public class ToolThresholds {

    /**
     * Memory use above this percent shows the boost item red.
     */
    public static int getBoostHigh() {
        return 80;
    }

    /**
     * Memory use above this percent, up to getBoostHigh, shows the boost item yellow.
     */
    public static int getBoostMid() {
        return 60;
    }

    /**
     * Junk of at least this many bytes shows the cleaner item red: 100 MB.
     */
    public static float getCleanerLimit() {
        return 100f * 1024 * 1024;
    }
}
