/*
 * Estimates remaining battery life from the battery level and device settings. estimateBatteryLife
 * reads charging state, radios, sync, power saving and feedback settings through DeviceBattery,
 * builds a small usage score, and passes the relevant flags to computeDrain, which subtracts
 * per-feature costs from the level-based figure of lookupDrain. The score then lowers the result
 * by that many percent. It returns -1 when no DeviceBattery is available.
 */
package launcher.guide;

import android.content.Context;
import android.provider.Settings;

public class PowerEstimator {

    private static final long[] levelTable = new long[]{};
    /**
     * Scaling by baseScale / 1488 leaves values unchanged while baseScale stays 1488.
     */
    private static int baseScale = 1488;

    private static long lookupDrain(int level) {
        if (level <= 0) {
            return 0L;
        } else {
            long drain;
            // Levels 1 to 9 index the table directly, 10 to 99 interpolate, and 100 or more use
            // entry 19.
            if (level < 10) {
                drain = levelTable[level];
            } else if (level < 100) {
                // interpolate between the entries for the surrounding tens
                int high = level / 10;
                // For level 47, high is 4, lowIdx 13 and rem 7, giving entry 13 plus seven tenths
                // of the step to entry 14.
                int lowIdx = high + 9;
                int rem = level % 10;
                drain = levelTable[lowIdx] + (levelTable[lowIdx + 1] - levelTable[lowIdx]) * rem / 10L;
            } else {
                drain = levelTable[19];
            }

            return drain * baseScale / 1488L;
        }
    }

    private static long computeDrain(int level, boolean mobileOn, boolean nfcOn, boolean syncOn, boolean bluetoothOn, boolean extraFeatureOn, int chargePercent, boolean autoBrightness, boolean hapticOn) {
        // Each enabled feature's cost, plus the charge penalty and minus 313 for auto brightness,
        // is scaled by level / 100 before being subtracted; haptic feedback is multiplied by 0 and
        // adds nothing.
        return (lookupDrain(level) - ((long) (mobileOn ? 1 : 0) * 152L + (long) (nfcOn ? 1 : 0) * 163L + (long) (syncOn ? 1 : 0) * 137L + (long) (bluetoothOn ? 1 : 0) * 134L + (long) (extraFeatureOn ? 1 : 0) * 152L + getLevelPenalty(chargePercent) + (long) (hapticOn ? 1 : 0) * 0L - (long) (autoBrightness ? 1 : 0) * 313L) * level * baseScale / 1488L / 100L);
    }

    private static long getLevelPenalty(int level) {
        // Above 75 costs 308, above 50 costs 252, above 25 costs 189, 0 to 25 costs 0, and a
        // negative percent costs 71.
        return level > 75 ? 308L : (level > 50 ? 252L : (level > 25 ? 189L : (level >= 0 ? 0L : 71L)));
    }

    public static long estimateBatteryLife(Context context, int level) {
        DeviceBattery batteryStats = DeviceBatteryProvider.get(context);
        if (batteryStats == null) {
            return -1L;
        } else {
            boolean isCharging = batteryStats.isCharging(context);
            // Level relative to capacity as a whole percent: 30 of 200 gives 15.
            int chargePercent = batteryStats.getLevel(context) * 100 / batteryStats.getCapacity();
            // Charging, or more than 15 percent, starts the score at 2.
            boolean isCharged = (isCharging || chargePercent > 15);
            // usage score; every increment is truncated to int
            int score;
            if (isCharged) {
                score = (int) (0 + 2.0F);
            } else {
                score = 0;
            }
            int screenTimeout = Settings.System.getInt(context.getContentResolver(), "screen_off_timeout", -1);
            // screen_off_timeout is in milliseconds; the default -1 and anything under 16000 skip
            // this step.
            if (screenTimeout / 1000 > 15) {
                // Fractional steps such as 0.2, 0.3 and 0.1 leave the score unchanged: 2 + 0.3
                // truncates back to 2.
                score = (int) (score + 0.2F);
            }
            if (batteryStats.isWifiOn(context)) {
                score = (int) (score + 0.3F);
            }
            boolean isBluetoothOn = batteryStats.isBluetoothOn(context);
            if (isBluetoothOn) {
                score = (int) (score + 2.0F);
            }
            int feedbackSetting = 0;
            try {
                // A missing setting throws and leaves feedbackSetting at 0, treated as off.
                feedbackSetting = Settings.System.getInt(context.getContentResolver(), "haptic_feedback_enabled");
            } catch (Exception ignored) {
                ;
            }
            boolean hasHapticFeedback = (feedbackSetting == 1);
            if (hasHapticFeedback) {
                score = (int) (score + 0.1F);
            }
            if (batteryStats.isGpsOn(context)) {
                score = (int) (score + 6.0F);
            }
            boolean isMobileOn = batteryStats.isMobileDataOn(context);
            if (isMobileOn) {
                score = (int) (score + 5.0F);
            }
            boolean isNfcOn = batteryStats.isNfcOn(context);
            if (isNfcOn) {
                score = (int) (score + 8.0F);
            }
            boolean isSyncOn = batteryStats.isSyncOn(context);
            if (isSyncOn) {
                score = (int) (score + 5.0F);
            }
            int finalScore = batteryStats.isPowerSaveMode(context) ? (int) (score + 0.2F) : score;
            // The sixth feature flag is passed as false, so its cost of 152 never applies.
            long neededDrain = computeDrain(level, isMobileOn, isNfcOn, isSyncOn, isBluetoothOn, false, chargePercent, batteryStats.isAutoBrightness(context), hasHapticFeedback);
            // 67 percent of the drain plus (33 - score) percent gives 100 - score percent: a drain
            // of 1000 and a score of 7 returns 670 + 260 = 930.
            return (neededDrain * 67L / 100L) + (neededDrain * (33 - finalScore) / 100L);
        }
    }

}
