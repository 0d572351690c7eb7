package launcher.guide;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Tells the launcher's listeners (LauncherEventDispatcher.onIdle) when the user has left the
 * launcher untouched for IDLE_DELAY ms; every interaction starts the wait again.
 */
public class InteractionTracker {
    private static final long IDLE_DELAY = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable idleCallback = new Runnable() {
        @Override
        public void run() {
            LauncherEventDispatcher.getInstance().onIdle();
        }
    };

    public InteractionTracker(Activity activity) {
    }

    public void onUserInteraction() {
        handler.removeCallbacks(idleCallback);
        handler.postDelayed(idleCallback, IDLE_DELAY);
    }

    public void release() {
        handler.removeCallbacks(idleCallback);
    }
}
