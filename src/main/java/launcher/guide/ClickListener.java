package launcher.guide;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores repeated clicks: a click within the interval after the last one it
 * passed on is dropped (500 ms unless given).
 */
public abstract class ClickListener implements View.OnClickListener {
    private final long interval;
    private long lastClickTime;

    public ClickListener() {
        this(500L);
    }

    public ClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return;
        }
        lastClickTime = now;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
