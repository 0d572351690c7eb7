/*
 * Decides which prompt the launcher should offer, as a small state machine over the STATE
 * constants. evaluate reads battery, CPU temperature and memory figures and, from the normal
 * state, picks the first of battery optimisation, CPU cooling, memory boost and rubbish cleaning
 * whose condition holds; a non-normal state is kept until its own condition fails. Results are
 * cached for 30 s, and after launchAction the state is frozen for ten minutes. The battery and
 * memory prompts each have a two-hour quiet period, and every state change posts a statistics
 * event.
 */
package launcher.guide;

import android.content.Context;

import com.bellara.project_xal.launcher.LauncherActivity;
import com.bellara.project_xal.launcher.performance.battery.BatteryOptimizationActivity;
import com.lib.cpucool.ui.CpuTempDetectorActivity;
import com.selritec.clear.activity.RubbishScanningActivity;

public class BoostTrigger {

    /**
     * Ten minutes in milliseconds; evaluate returns the current state unchanged for this long
     * after launchAction.
     */
    private static final long DEFAULT_TIMEOUT = 600 * 1000;
    private long lastEvalTime;
    private long lastRunTime;
    private long lastPromptTime;
    private long lastRubbishPromptTime;
    private long lastCpuPromptTime;
    private long lastBatteryPromptTime;
    /**
     * Gates the rubbish check; true only while the last value given to updateEnabled exceeded the
     * configured memory threshold, and cleared when the rubbish screen is launched.
     */
    private boolean enabled;
    private int state = 0;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_COOL_CPU = 1;
    public static final int STATE_OPTIMIZE_BATTERY = 2;
    public static final int STATE_BOOST = 3;
    public static final int STATE_CLEAR_RUBBISH = 4;

    public void updateEnabled(long value) {
        enabled = value > ThresholdConfig.getMemoryThreshold();
    }

    private boolean isRubbishAvailable() {
        return enabled && RubbishChecker.hasRubbish(AppContextHolder.getAppContext());
    }

    private boolean isLowMemory(long currentReading, float rate) {
        long now = System.currentTimeMillis();
        // Suppressed for two hours after the last memory prompt, unless the clock has moved behind
        // it.
        if (now - lastPromptTime < 7200000L && now > lastPromptTime) {
            return false;
        } else {
            boolean lowMemory;
            lowMemory = rate * 100.0F > ThresholdConfig.getPercentThreshold();
            if (lowMemory) {
                // Also requires the current reading to be below 600 MiB; a rate of 0.85 against a
                // threshold of 80 passes the first test.
                lowMemory = currentReading < 600L * 1024L * 1024L;
            }
            return lowMemory;
        }
    }

    private boolean canCoolCpu(boolean plugged, int temperature) {
        boolean result = false;
        // Plugged-in devices are never offered cooling; the temperature must reach the pivot and
        // the provider must also report overheating.
        if (!plugged && temperature >= CpuTempLevels.getOverheatTempPivot(AppContextHolder.getContext())) {
            result = CpuCoolerProvider.getInstance(AppContextHolder.getContext()).isOverheating();
        }
        return result;
    }

    private boolean canOptimizeBattery(boolean plugged, int level) {
        boolean result = false;
        long now = System.currentTimeMillis();
        if (!plugged && level > 0) {
            boolean belowThreshold = level <= BatteryThresholds.getLowLevel();
            if (belowThreshold) {
                boolean promptAllowed;
                // Blocked up to and including two hours after the last battery prompt, also when
                // no time has passed; a clock behind that prompt allows it. BoostStatus must also
                // report its estimate as stale.
                if (now - lastBatteryPromptTime <= 7200000L && now >= lastBatteryPromptTime) {
                    promptAllowed = false;
                } else {
                    promptAllowed = true;
                }
                return promptAllowed && BoostStatus.isStale();
            }
        }
        return result;
    }

    public boolean isCooldownOver() {
        long now = System.currentTimeMillis();
        return now - lastRunTime > DEFAULT_TIMEOUT || now < lastRunTime;
    }

    public int evaluate(Context context) {
        // The cast requires a LauncherActivity; a locked workspace drops any prompt.
        if (((LauncherActivity) context).isWorkspaceLocked()) {
            reset();
            return state;
        } else {
            long now = System.currentTimeMillis();
            // Answers from the 30 s cache; resetLastEvalTime zeroes lastEvalTime so the next call
            // evaluates.
            if (now > lastEvalTime && now - lastEvalTime < 30000L) {
                return state;
            } else if (!isCooldownOver()) {
                return state;
            } else {
                boolean isPlugged = BatteryMonitor.getInstance().isPlugged();
                int batteryLevel = BatteryMonitor.getInstance().getLevel();
                int cpuTemp = (int) CpuCoolerProvider.getInstance(context).getTemperature();
                BoostManager manager = BoostManager.getInstance();
                float memoryRate = manager.readRate(false);
                long currentReading = manager.getCurrentReading();
                // Checks run in priority order and the first that holds wins, so a low battery
                // hides a hot CPU.
                if (state == STATE_NORMAL) {
                    if (canOptimizeBattery(isPlugged, batteryLevel)) {
                        setState(STATE_OPTIMIZE_BATTERY);
                    } else if (canCoolCpu(isPlugged, cpuTemp)) {
                        setState(STATE_COOL_CPU);
                    } else if (isLowMemory(currentReading, memoryRate)) {
                        setState(STATE_BOOST);
                    } else if (isRubbishAvailable()) {
                        setState(STATE_CLEAR_RUBBISH);
                    } else {
                        reset();
                    }
                } else if (state == STATE_OPTIMIZE_BATTERY && !canOptimizeBattery(isPlugged, batteryLevel)) {
                    reset();
                } else if (state == STATE_COOL_CPU && !canCoolCpu(isPlugged, cpuTemp)) {
                    reset();
                } else if (state == STATE_BOOST && !isLowMemory(currentReading, memoryRate)) {
                    reset();
                } else if (state == STATE_CLEAR_RUBBISH && !isRubbishAvailable()) {
                    reset();
                }

                // Only full evaluations restart the 30 s cache.
                lastEvalTime = now;
                return state;
            }
        }
    }

    public boolean launchAction(Context context) {
        long nowTime = System.currentTimeMillis();
        switch (state) {
            case STATE_COOL_CPU:
                CpuTempDetectorActivity.start(context, CpuTempSource.BOOST);
                BoostStatus.setShowTip(true);
                lastCpuPromptTime = nowTime;
                lastRunTime = nowTime;
                return true;
            // No screen is started for a boost; only the memory quiet period and the ten-minute
            // cooldown begin.
            case STATE_BOOST:
                lastPromptTime = nowTime;
                lastRunTime = nowTime;
                return false;
            case STATE_OPTIMIZE_BATTERY:
                BatteryOptimizationActivity.start(context, "booster_icon", BoostStatus.boostAmount);
                lastBatteryPromptTime = nowTime;
                lastRunTime = nowTime;
                return true;
            case STATE_CLEAR_RUBBISH:
                RubbishScanningActivity.start(context, RubbishScanSource.BOOST);
                // Rubbish checks stay off until updateEnabled is called again.
                enabled = false;
                lastRubbishPromptTime = nowTime;
                lastRunTime = nowTime;
                return true;
            default:
                return false;
        }
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            // Logged only when the state actually changes.
            StatisticsLogger.get(1010000).post(new LauncherEvent(1010018));
        }
    }

    public void reset() {
        setState(STATE_NORMAL);
    }

    public void resetLastEvalTime() {
        lastEvalTime = 0;
    }
}
