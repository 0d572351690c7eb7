package launcher.guide;

import android.content.Context;

/**
 * Counts how often the launcher came to the foreground, kept in "l_core_sp".
 */
public class ForegroundTracker {

    public static void onEnterForeground() {
        Context context = AppContextHolder.getContext();
        int count = PrefUtils.getInt(context, "l_core_sp", "sp_key_foreground_count", 0);
        PrefUtils.putInt(context, "l_core_sp", "sp_key_foreground_count", count + 1);
    }
}
