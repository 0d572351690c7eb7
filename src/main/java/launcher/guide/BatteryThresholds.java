package launcher.guide;

/**
 * Battery levels, in percent, at which the battery is shown as fine or as low.
 */
public class BatteryThresholds {

    /**
     * At or above this level the battery is fine.
     */
    public static int getNormalLevel() {
        return 50;
    }

    /**
     * Below this level the battery is low.
     */
    public static int getLowLevel() {
        return 20;
    }
}
