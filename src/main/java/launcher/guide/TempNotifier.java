/*
 * Records a CPU temperature as a notification entry through TempSettings when notifications are on
 * in the cpu_cool preferences (on by default), and stores the time of the last accepted entry.
 */
package launcher.guide;

import android.content.Context;
import android.text.TextUtils;

public class TempNotifier {
    public static void notifyIfNeeded(Context context, float temp) {
        if (!isNotificationEnabled(context)) {
            return;
        }

        if (null == context) {
            return;
        }

        // The reading is treated as Celsius and formatted in the user's chosen unit. Only a
        // positive reading is recorded.
        String t = TempFormatter.formatTempForUnit(context, temp, 1);
        if (TextUtils.isEmpty(t)) {
            return;
        }
        if (temp <= 0) {
            return;
        }
        boolean added = TempSettings.getInstance().addRecord(context, t);
        // The last-notified time moves only when TempSettings accepts the record, and it reads -1
        // before any record.
        if (added) {
            setLastNotifiedTime(context, System.currentTimeMillis());
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        return GuidePrefs.getBoolean("cpu_cool", context,
                "sp_key_is_open_notification", true);
    }

    public static void clearTempRecords(Context context) {
        TempSettings.getInstance().clearRecords(context);
    }

    public static long getLastNotifiedTime(Context context) {
        return GuidePrefs.getLong("cpu_cool", context,
                "sp_key_cpu_last_notified_time", -1l);
    }

    public static void setLastNotifiedTime(Context context, long time) {
        GuidePrefs.putLong("cpu_cool", context,
                "sp_key_cpu_last_notified_time", time);
    }

}
