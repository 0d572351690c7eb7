/*
 * Static, process-wide display state for the boost and battery figures, with no instances.
 * computeBoostPercent turns the manager's memory rate into a whole percent and can hold back one
 * rise, and estimateBoost caches a battery-life figure refreshed at most once a minute unless the
 * estimate changes or a boost is pending. BoostTrigger reads isStale and boostAmount and sets
 * showTip.
 */
package launcher.guide;

import android.content.Context;

import java.util.Random;

public class BoostStatus {

    private static boolean isHidden;
    private static boolean percentLocked;
    private static boolean boostPending;
    private static boolean showTip;
    private static int lastPercent;
    private static long lastCheckTime;
    private static long lastEstimate;
    private static long displayValue;
    public static long boostAmount = 0L;
    private static Random random = new Random();

    /**
     * While locked, a higher percent is replaced once by the previous one and the lock is
     * released: last 40, lock on, new 55 returns 40, and the next call returns 55.
     */
    public static int computeBoostPercent() {
        int percent = (int) (BoostManager.getInstance().getRate() * 100.0F);
        if (percentLocked && lastPercent < percent) {
            percent = lastPercent;
            percentLocked = false;
        }

        lastPercent = percent;
        return percent;
    }

    public static long estimateBoost(Context context) {
        int level = BatteryMonitor.getInstance().getLevel();
        long estimate = PowerEstimator.estimateBatteryLife(context, level);
        // Outside a refresh the previous displayValue is returned unchanged.
        if (shouldUpdate(estimate)) {
            if (!boostPending) {
                // random.nextFloat() lies in [0, 1), so the boost is 2 to just under 3 percent of
                // the estimate: an estimate of 1000 gives 20 to 29 and a display of 971 to 980. An
                // estimate of -1 truncates to a boost of 0 and a display of -1.
                boostAmount = (long) ((float) estimate * (random.nextFloat() + 2.0F) / 100.0F);
                displayValue = estimate - boostAmount;
                lastCheckTime = System.currentTimeMillis();
            } else {
                // A pending boost shows the full estimate once; lastCheckTime is not updated here,
                // so the figure stays stale and the next call draws a new boost amount.
                boostPending = false;
                boostAmount = 0L;
                displayValue = estimate;
            }

            lastEstimate = estimate;
            return displayValue;
        } else {
            return displayValue;
        }
    }

    private static boolean shouldUpdate(long estimate) {
        return isStale() || boostPending || estimate != lastEstimate;
    }

    public static boolean isStale() {
        long now = System.currentTimeMillis();
        // Also counts as stale when the clock has moved behind the last check.
        return now - lastCheckTime > 60000L || lastCheckTime > now;
    }

    public static void setPercentLocked(boolean percentLocked) {
        BoostStatus.percentLocked = percentLocked;
    }

    public static void setBoostPending(boolean boostPending) {
        BoostStatus.boostPending = boostPending;
    }

    public static boolean isPercentLocked() {
        return percentLocked;
    }

    public static boolean isBoostPending() {
        return boostPending;
    }

    public static void setShowTip(boolean showTip) {
        BoostStatus.showTip = showTip;
    }

    public static boolean isShowTip() {
        return showTip;
    }

}
