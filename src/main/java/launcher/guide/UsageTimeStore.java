/*
 * Saves a remaining duration under "key_time" as "savedAtMillis,remaining" and reads it back
 * reduced by the time elapsed since saving.
 */
package launcher.guide;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stores a start time together with a remaining usage time in settings.
 */
public class UsageTimeStore {

    /**
     * Save the remaining usage time.
     */
    public static void saveRemaining(Context context, long date) {
        String key = "key_time";
        // The save time is stamped here, so the stored remainder counts down from this moment.
        long value = System.currentTimeMillis();
        SettingsStore.getInstance().putString(key, value + "," + date);
    }

    public static long getRemaining(Context context) {
        long remaining = 0;
        String key = "key_time";
        String value = SettingsStore.getInstance().getString(key, null);
        if (!TextUtils.isEmpty(value)) {
            String[] timeString = value.split(",");
            String savedTime = timeString[0];
            String savedRemaining = timeString[1];
            long interval = System.currentTimeMillis() - Long.parseLong(savedTime);
            // A saved 10000 ms with 4000 ms elapsed gives 6000. The result goes negative once the
            // time is used up, and it is 0 when nothing is stored.
            remaining = Long.parseLong(savedRemaining) - interval;
        }
        return remaining;
    }

    public static boolean isInResumeWindow(Context context) {
        String key = "key_time";
        String value = SettingsStore.getInstance().getString(key, null);
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        long remaining = 0;
        if (!TextUtils.isEmpty(value)) {
            String[] timeString = value.split(",");
            String savedTime = timeString[0];
            String savedRemaining = timeString[1];
            long interval = System.currentTimeMillis() - Long.parseLong(savedTime);
            remaining = Long.parseLong(savedRemaining) - interval;
	        // Returns true only while the remainder lies between 2000 and 15000 ms. For example,
	        // 10000 ms left passes, while 1000, 20000 or -20000 ms left does not.
	        if (Math.abs(remaining) > 15 * 1000) {
		        return false;
	        }
	        return remaining >= 2000;
	    }
        return false;
    }

    public static void clear(Context context) {
        String key = "key_time";
        SettingsStore.getInstance().remove(key);
    }

}
