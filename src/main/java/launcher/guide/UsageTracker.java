package launcher.guide;

import android.content.Context;
import android.os.SystemClock;

/**
 * Adds up how long a screen was shown, between begin and end, in "usage_tracker" under its tag.
 */
public class UsageTracker {
    private final Context context;
    private final String tag;
    private long beginTime;

    public UsageTracker(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    public void begin() {
        beginTime = SystemClock.elapsedRealtime();
    }

    public void end() {
        if (beginTime == 0) {
            return;
        }
        long total = PrefUtils.getLong(context, "usage_tracker", tag, 0L);
        PrefUtils.putLong(context, "usage_tracker", tag, total + SystemClock.elapsedRealtime() - beginTime);
        beginTime = 0;
    }
}
