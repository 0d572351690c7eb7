/*
 * Registers itself for the system's close-dialogs broadcast between start and stop, and maps the
 * broadcast's "reason" extra to the listener's two callbacks. Any other reason, or a missing
 * listener, is ignored.
 */
package launcher.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Tells its listener when the Home key is pressed or held (the system closes its dialogs with
 * reason "homekey", or "recentapps" for the long press), between start and stop.
 */
public class HomeKeyWatcher extends BroadcastReceiver {
    private final Context context;
    private Listener listener;
    /**
     * Guards start and stop, so repeated calls neither register the receiver twice nor unregister
     * one that is not registered. Unregistering an unregistered receiver throws
     * IllegalArgumentException.
     */
    private boolean started;

    public interface Listener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    public HomeKeyWatcher(Context context) {
        // Registration is made on the application context, so the receiver is not tied to an
        // activity's lifetime.
        this.context = context.getApplicationContext();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The listener may be set or cleared at any time; broadcasts arriving while it is null are
        // dropped.
        if (listener == null) {
            return;
        }
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason)) {
            listener.onHomePressed();
        } else if ("recentapps".equals(reason)) {
            listener.onHomeLongPressed();
        }
    }
}
