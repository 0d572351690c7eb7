/*
 * Guards a single reusable BoostTask with a running flag and records when the last boost started;
 * the task itself sets and clears the flag through BoostManager.
 */
package launcher.guide;

public class BoostTaskController implements BoostTask.TaskCallback {


    private BoostTask task;
    private boolean running = false;
    /**
     * Static, so the three-minute cooldown is shared by every controller; while it is 0 the check
     * passes.
     */
    private static long lastBoostTime;

    boolean startBoost(int targetLevel) {
        if (running) {
            return false;
        }
        BoostManager.getInstance().setLastSample(0L);
        if (this.task == null) {
            // The task is created once and reused, so its target level is fixed at the first call.
            task = new BoostTask(AppContextHolder.getAppContext(), targetLevel);
            task.setListener(this);
        }
        task.start();
        return true;
    }


    boolean isRunning() {
        return running;
    }

    void setRunning(boolean running) {
        this.running = running;
    }

    void markBoostTime() {
        lastBoostTime = System.currentTimeMillis();
    }

    public static boolean isCooldownPassed() {
        long span = System.currentTimeMillis() - lastBoostTime;
        // Passes after three minutes, or when the clock has moved behind the last boost time.
        return span < 0L || span > 180000L;
    }


    @Override
    public void onFinished() {
        if (this.task != null) {
            task.stop();
        }
    }
}
