/*
 * Each start runs a scan on a new thread. The scan reports onStart and keeps the entries from
 * ProcessScanner.listRunning whose importance is service level or lower. It hands that list to
 * onProgress and onComplete and, when asked to clean, kills each package and sums its memory for
 * onCleared. Every callback is posted to the main looper through deliver, which drops it once
 * stopped is set. The worker thread and the main thread share the stopped flag.
 */
package launcher.guide;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selvatia.taskmanager.processclear.ProcessRunningInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the apps running in the background and, for a clean, stops them through
 * ActivityManager.killBackgroundProcesses. The work runs on its own thread and the callback hears
 * every step on the main thread, until stop.
 */
public class ProcessCleaner {
    private final Context context;
    private final Callback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the worker thread and the main thread read it while stop writes it from the
     * caller's thread.
     */
    private volatile boolean stopped;

    public ProcessCleaner(Context context, Callback callback) {
        // Keeps the application context so the worker thread does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /**
     * Scans, and with clean true also stops the background apps found and reports the memory
     * they held (in bytes) to onCleared.
     */
    public void start(final boolean clean) {
        // Cleared so a cleaner stopped earlier can be started again.
        stopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStart();
                    }
                });
                final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // getSystemService can return null; then onError follows onStart and nothing is
                // scanned.
                if (am == null) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError("no activity manager");
                        }
                    });
                    return;
                }
                // Foreground and visible apps are left alone, as killBackgroundProcesses would.
                final List<ProcessRunningInfo> background = new ArrayList<>();
                for (ProcessRunningInfo info : ProcessScanner.listRunning(context)) {
                    // Larger importance means less important, so IMPORTANCE_FOREGROUND (100) and
                    // IMPORTANCE_VISIBLE (200) fail the test while IMPORTANCE_SERVICE (300) and
                    // cached processes pass.
                    if (info.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                        background.add(info);
                    }
                }
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        // Both get the same list object, which the clean step then walks and
                        // passes on to onCleared.
                        callback.onProgress(background);
                        callback.onComplete(background);
                    }
                });
                // A scan-only start ends here, so onCleared is never sent for it.
                if (!clean) {
                    return;
                }
                long freed = 0;
                for (ProcessRunningInfo info : background) {
                    // Checked before each kill, so a stop ends the loop between packages and
                    // onCleared is skipped.
                    if (stopped) {
                        return;
                    }
                    am.killBackgroundProcesses(info.packageName);
                    // useMemory is in KB, so 2048 KB adds 2,097,152 bytes; the 1024L keeps the
                    // multiplication in long arithmetic.
                    freed += info.useMemory * 1024L;
                }
                final long bytesFreed = freed;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        // processCount counts packages, not processes: a package with two pids
                        // counts once.
                        callback.onCleared(bytesFreed, background.size(), background);
                    }
                });
            }
        }, "process-cleaner").start();
    }

    /**
     * No callback is heard after this.
     */
    public void stop() {
        stopped = true;
    }

    /**
     * stopped is read when the main thread runs the post, not when it is queued, so a stop made in
     * between still drops the step.
     */
    private void deliver(final Runnable step) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!stopped) {
                    step.run();
                }
            }
        });
    }

    public interface Callback {
        void onStart();

        void onProgress(List<ProcessRunningInfo> processes);

        void onComplete(List<ProcessRunningInfo> processes);

        void onError(String error);

        void onCleared(long bytesFreed, int processCount, List<ProcessRunningInfo> processes);
    }
}
