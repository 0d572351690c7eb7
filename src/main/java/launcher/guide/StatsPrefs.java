package launcher.guide;

import android.content.Context;

/**
 * When the event counts were last reported, in the "stats_prefs" preference file.
 */
public class StatsPrefs {

    public static void setLastReportTime(long time) {
        AppContextHolder.getContext().getSharedPreferences("stats_prefs", Context.MODE_PRIVATE)
                .edit().putLong("last_report_time", time).apply();
    }
}
