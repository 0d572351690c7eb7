/*
 * A single BroadcastReceiver, registered on the application context by start and unregistered by
 * stop, records when the screen turns on and reports the elapsed time when it turns off.
 * screenOnTime is 0 while no screen-on period is open.
 */
package launcher.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

/**
 * Watches the screen going on and off while the launcher runs (between start and stop) and
 * reports how long each screen-on period lasted (67244405, name_s "screen_on", duration_l in ms).
 */
public class ScreenObserver extends BroadcastReceiver {
    private static ScreenObserver instance;

    private final Context context;
    private boolean started;
    private long screenOnTime;

    private ScreenObserver(Context context) {
        // Keeping the application context lets the observer outlive the activity that created it.
        this.context = context.getApplicationContext();
    }

    /**
     * One observer per application.
     */
    public static synchronized ScreenObserver get(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ScreenObserver(context);
        }
        return instance;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        // This opens the first period at start, since no SCREEN_ON broadcast arrives for a screen
        // that is already on.
        screenOnTime = SystemClock.elapsedRealtime();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // The flags overload of registerReceiver exists from API 33.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    public void stop() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // flag guards it.
        if (!started) {
            return;
        }
        started = false;
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            screenOnTime = SystemClock.elapsedRealtime();
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && screenOnTime > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "screen_on");
            bundle.putLong("duration_l", SystemClock.elapsedRealtime() - screenOnTime);
            StatsReporter.logNow(67244405, bundle);
            screenOnTime = 0;
        }
    }
}
