package launcher.guide;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bellara.xallauncher.LauncherModel;

/**
 * The first start of the launcher behind the first-run guide: loads the apps and lays out and
 * saves the home screen on the launcher's worker thread, then tells the callback on the main
 * thread. The callback may be set after start.
 */
public class LaunchHelper {

    public interface Callback {
        void onComplete();

        void onCancel();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private boolean running;

    public LaunchHelper(Activity activity) {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        LauncherHolder.getInstance().getModel().reload(true, true);
        // The worker runs its tasks in order, so this follows the load, and the main-thread post
        // follows the load's own binding.
        new Handler(LauncherModel.getWorkerLooper()).post(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!running) {
                            return;
                        }
                        running = false;
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
            }
        });
    }

    /**
     * A flow still running is dropped: its completion is not reported, the callback hears
     * onCancel.
     */
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        if (callback != null) {
            callback.onCancel();
        }
    }
}
