package launcher.guide;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches which activity is in the foreground, from the system's usage events (this needs the
 * usage access the user grants in settings), and tells the listeners on the main thread each time
 * it changes. It polls once a second from the first addListener on.
 */
public class TopActivityMonitor {

    public interface TopActivityListener {
        void onTopActivityChanged(ComponentName componentName);
    }

    private static final long POLL_INTERVAL = 1000L;
    private static TopActivityMonitor instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TopActivityListener> listeners = new CopyOnWriteArrayList<>();
    private ComponentName topActivity;
    private boolean polling;

    private TopActivityMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TopActivityMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new TopActivityMonitor(context);
        }
        return instance;
    }

    /**
     * A listener added twice is told once.
     */
    public synchronized void addListener(TopActivityListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (!polling) {
            polling = true;
            handler.post(poll);
        }
    }

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            ComponentName top = queryTopActivity();
            if (top != null && !top.equals(topActivity)) {
                topActivity = top;
                for (TopActivityListener listener : listeners) {
                    listener.onTopActivityChanged(top);
                }
            }
            handler.postDelayed(this, POLL_INTERVAL);
        }
    };

    /**
     * The activity of the latest move-to-foreground event of the last 10 seconds, or null when
     * there is none (or no usage access).
     */
    private ComponentName queryTopActivity() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return null;
        }
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        UsageEvents events = usm.queryEvents(now - 10 * POLL_INTERVAL, now);
        if (events == null) {
            return null;
        }
        ComponentName top = null;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND
                    && event.getPackageName() != null && event.getClassName() != null) {
                top = new ComponentName(event.getPackageName(), event.getClassName());
            }
        }
        return top;
    }
}
