package launcher.guide;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Filters out repeated taps: a view's click is allowed only when its previous allowed click was
 * at least half a second ago.
 */
public class ClickUtils {
    private static final long MIN_INTERVAL_MS = 500;
    private static final Map<View, Long> lastClicks = new WeakHashMap<>();

    public static synchronized boolean isClickAllowed(View view) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.get(view);
        if (last != null && now - last < MIN_INTERVAL_MS) {
            return false;
        }
        lastClicks.put(view, now);
        return true;
    }
}
