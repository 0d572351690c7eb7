package launcher.guide;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The device's memory as ActivityManager reports it, in bytes, and the share of it in use.
 */
public class MemoryMath {

    /**
     * The total memory, the reading that usage is measured against.
     */
    public static long start() {
        return readMemoryInfo().totalMem;
    }

    /**
     * The memory available now.
     */
    public static long current() {
        return readMemoryInfo().availMem;
    }

    /**
     * The share of total in use when available bytes are free, 0 to 1; 0 when total is unknown.
     * For example 1 GB available of 4 GB gives 0.75.
     */
    public static float computeRate(long available, long total) {
        if (total <= 0) {
            return 0f;
        }
        float rate = (float) (total - available) / (float) total;
        return Math.max(0f, Math.min(1f, rate));
    }

    private static ActivityManager.MemoryInfo readMemoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) AppContextHolder.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info;
    }
}
