package launcher.guide;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;

/**
 * Reports the launcher as active (67244405, name_s "launcher_active") on its first resume of each
 * day, or on every resume when forced; the last reported day is kept in "l_core_sp".
 */
public class ResumeTracker {

    public static void track(Activity activity, boolean force) {
        String today = DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
        String lastDay = PrefUtils.getString(activity, "l_core_sp", "sp_key_last_active_day", "");
        if (!force && today.equals(lastDay)) {
            return;
        }
        PrefUtils.putString(activity, "l_core_sp", "sp_key_last_active_day", today);
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "launcher_active");
        bundle.putString("from_source_s", activity.getClass().getSimpleName());
        StatsReporter.logNow(67244405, bundle);
    }
}
