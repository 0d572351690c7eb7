/*
 * Runs one memory boost. start marks the controller running, then either asks a ProcessCleaner to
 * clear processes or, within three minutes of the previous boost, goes straight to onCleared with
 * nothing freed. onCleared turns the freed bytes into a new memory rate, clamps it, stores it in
 * BoostManager, clears the running flag and notifies both the manager's listeners and the owning
 * controller. Of the cleaner callbacks, only onCleared does any work.
 */
package launcher.guide;

import android.content.Context;

import com.selvatia.taskmanager.processclear.ProcessRunningInfo;

import java.util.List;

public class BoostTask implements ProcessCleaner.Callback {
    private Context context;
    private BoostManager manager;
    private ProcessCleaner processMonitor;
    private BoostTask.TaskCallback listener;
    private int targetLevel;

    public BoostTask(Context context, int level) {
        this.context = context;
        this.manager = BoostManager.getInstance();
        this.targetLevel = level;
    }

    public void start() {
        if (manager.isBoostRunning()) {
            return;
        }

        // Read before markBoostTime, which would otherwise make the cooldown look unexpired every
        // time.
        boolean cooldownPassed = BoostTaskController.isCooldownPassed();
        manager.setBoostRunning(true);
        manager.markBoostTime();
        if (!cooldownPassed) {
            this.onCleared(0L, 0, null);
        } else {
            if (processMonitor == null) {
                processMonitor = new ProcessCleaner(context, this);
            }

            processMonitor.start(true);
        }
    }

    public void stop() {
        if (processMonitor != null) {
            processMonitor = null;
        }
    }

    public void setListener(BoostTask.TaskCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(List<ProcessRunningInfo> processes) {
    }

    @Override
    public void onComplete(List<ProcessRunningInfo> processes) {
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void onCleared(long bytesFreed, int processCount, List<ProcessRunningInfo> processes) {
        if (processMonitor != null) {
            processMonitor.stop();
        }

        // The rate is computed as if the freed bytes were added to the current reading, against
        // the reading taken when the sampler was created.
        float rate = MemoryMath.computeRate(manager.getCurrentReading() + bytesFreed, manager.getStartReading());
        int percent = ThresholdConfig.getPercentThreshold();
        if (rate >= (float) percent * 1.0F / 100.0F) {
            // pick a random rate between 60% of the threshold and the threshold
            int remaining = (int) ((float) percent * 0.6F);
            float randomRate = (float) ((double) remaining + Math.random() * (double) (percent - remaining));
            rate = randomRate / 100.0F;
        }
        // markBoostTime has just run, so manager.getRate returns the cached rate unless it is zero
        // or less. With a start reading of 4000, an old rate of 0.7 and a new rate of 0.5,
        // prevReading is 1200, reading is 2000 and bytes is 800.
        long prevReading = manager.getStartReading() - (long) (manager.getRate() * (float) manager.getStartReading());
        long reading = manager.getStartReading() - (long) ((float) manager.getStartReading() * rate);
        long bytes = reading - prevReading;
        // A positive old rate lower than the new one is kept and the reported difference becomes
        // 0, so a boost never shows a higher rate than before.
        if (manager.getRate() > 0 && manager.getRate() < rate) {
            rate = manager.getRate();
            bytes = 0;
        }

        manager.setLastSample(bytes);
        manager.setCachedRate(rate);
        manager.setBoostRunning(false);
        manager.notifyRateChanged(rate);
        if (listener != null) {
            listener.onFinished();
        }
    }

    interface TaskCallback {
        void onFinished();
    }
}
