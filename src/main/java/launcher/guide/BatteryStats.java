package launcher.guide;

import android.content.Context;

import com.bellara.project_xal.launcher.performance.model.BatteryInfo;

/**
 * The battery as last read by BatteryInfoReader, with flags telling what changed since the reader
 * of each flag last cleared it.
 */
public class BatteryStats {
    /**
     * About 20 hours of use on a full battery, so each percent lasts 12 minutes.
     */
    private static final int MINUTES_PER_PERCENT = 12;

    private static int level = -1;
    private static boolean plugged;
    private static boolean levelChanged;
    private static boolean stateChanged;
    private static boolean timeChanged;

    static synchronized void update(BatteryInfo info) {
        boolean nowPlugged = info.plugged != 0;
        if (info.level != level) {
            level = info.level;
            levelChanged = true;
            // The estimate follows the level.
            timeChanged = true;
        }
        if (nowPlugged != plugged) {
            plugged = nowPlugged;
            stateChanged = true;
        }
    }

    /**
     * In percent; 0 until the battery has been read.
     */
    public static synchronized int getBatteryLevel() {
        return Math.max(level, 0);
    }

    /**
     * Estimated minutes of use left on the current charge.
     */
    public static synchronized long getRemainingMinutes(Context context) {
        return (long) getBatteryLevel() * MINUTES_PER_PERCENT;
    }

    public static synchronized boolean isLevelChanged() {
        return levelChanged;
    }

    public static synchronized void setLevelChanged(boolean changed) {
        levelChanged = changed;
    }

    /**
     * True once the charger has been plugged in or out.
     */
    public static synchronized boolean isStateChanged() {
        return stateChanged;
    }

    public static synchronized boolean isTimeChanged() {
        return timeChanged;
    }

    public static synchronized void setTimeChanged(boolean changed) {
        timeChanged = changed;
    }
}
