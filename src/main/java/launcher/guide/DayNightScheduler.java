/*
 * Checks the clock on one background thread, at start and then every 30 minutes. When the period
 * no longer matches the registered phase's id, it sets that phase's finishPending flag. The
 * running steady phase then hands over to its transition at its next finish rather than being cut
 * off.
 */
package launcher.guide;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DayNightScheduler {

    private ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
    /**
     * Written by the controller's thread and read on the executor thread, hence volatile.
     */
    private volatile PhaseAnimation listener;

    private ScheduledFuture scheduledTask;

    private Runnable checkTask = new Runnable() {

        @Override
        public void run() {
            // 1: daytime, 2: night; flag the running phase when it no longer matches the clock
            int phaseId = TimeOfDay.isDaytime() ? 1 : 2;
            // A local copy makes the null check and the calls use the same object even if
            // setListener runs meanwhile.
            PhaseAnimation current = listener;
            // Example: at 20:00 with DaytimePhase (id 1) registered, phaseId is 2, so that phase
            // is flagged.
            if (current != null && phaseId != current.getPhaseId()) {
                current.setFinishPending(true);
            }
        }
    };

    public void setListener(PhaseAnimation listener) {
        this.listener = listener;
    }

    public void start() {
        // Cancels any running schedule first so repeated start calls do not stack checks.
        stopTask();

        // After shutdown the executor rejects new tasks, so start becomes a no-op.
        if (!executor.isShutdown()) {
            scheduledTask = executor.scheduleAtFixedRate(checkTask, 0, 30, TimeUnit.MINUTES);
        }
    }

    public void stopTask() {
        if (scheduledTask != null) {
            // cancel(true) also interrupts a check that is running at that moment.
            scheduledTask.cancel(true);
        }
    }

    public void shutdown() {
        stopTask();

        if (!executor.isShutdown()) {
            executor.shutdown();
        }
    }
}
