/*
 * Reads the guide switch, repeat interval and limit from ConfigValues; the defaults are off, 24
 * hours and 0.
 */
package launcher.guide;

public class GuideConfig {

    public static boolean isEnabled() {
        return ConfigValues.getInt("ZkXcO1", 0) == 1;
    }

    public static long getIntervalMillis() {
        // Values below 24 are raised to 24, so 6 gives 86,400,000 ms. The 60L factor makes the
        // product long, so it cannot overflow int.
        int hour = Math.max(ConfigValues.getInt("tH7Pkbe", 24), 24);
        return hour * 60L * 60 * 1000;
    }

    public static int getLimit() {
        return ConfigValues.getInt("OH4wUFO", 0);
    }
}
