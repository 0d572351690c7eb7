/*
 * Process-wide facade for the memory boost feature. It owns one BoostTaskController that runs
 * boosts, one MemoryUsageSampler that reports memory rates, one BoostTrigger that decides which
 * prompt to offer, and a list of listeners. BoostTask calls back here to mark itself running,
 * store its result and fire notifyRateChanged. setThreshold and stopBoost feed the trigger's
 * enabled flag, and the home, back and container hooks clear the trigger's 30 s cache so the next
 * evaluateTrigger recomputes.
 */
package launcher.guide;

import android.app.NotificationManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BoostManager {

    private static BoostManager instance;
    /**
     * Last value passed to setThreshold; stopBoost sets it to 0, which enables the trigger's
     * rubbish check only if 0 exceeds the configured memory threshold.
     */
    private long threshold;
    private List<BoostManager.BoostListener> listeners;
    private BoostTaskController boostController;
    private MemoryUsageSampler memorySampler;
    private BoostTrigger trigger;

    private BoostManager() {
        listeners = new ArrayList<>();
        boostController = new BoostTaskController();
        memorySampler = new MemoryUsageSampler();
        trigger = new BoostTrigger();
    }

    public static BoostManager getInstance() {
        if (instance == null) {
            synchronized (BoostManager.class) {
                if (instance == null) {
                    instance = new BoostManager();
                }
            }
        }

        return instance;
    }

    /**
     * Event 1010017 is posted to logger 1010000 on every stop.
     */
    public void stopBoost() {
        trigger.updateEnabled(0L);
        threshold = 0L;
        StatisticsLogger.get(1010000).post(new LauncherEvent(1010017));
    }

    public void setThreshold(long value) {
        trigger.updateEnabled(value);
        threshold = value;
    }

    /**
     * Same effect as clearTriggerTimer: both zero the trigger's last evaluation time.
     */
    public void clearTrigger() {
        trigger.resetLastEvalTime();
    }

    public void clearTriggerTimer() {
        trigger.resetLastEvalTime();
    }

    /**
     * Home, back and closing a container bring the user back to the icons: the trigger is
     * evaluated afresh the next time instead of answering from its 30 s cache.
     */
    public void onHomePressed() {
        clearTriggerTimer();
    }

    public void onBackPressed() {
        clearTriggerTimer();
    }

    public void onContainerClosed() {
        clearTriggerTimer();
    }

    public long getThreshold() {
        return threshold;
    }

    /**
     * Returns one of BoostTrigger's STATE constants; the context must be a LauncherActivity
     * because the trigger casts it.
     */
    public int evaluateTrigger(Context context) {
        return trigger.evaluate(context);
    }

    /**
     * Notification 359 is cancelled first, so it is cancelled even when the controller refuses
     * because a boost is already running and false is returned.
     */
    public boolean startBoostTask(Context context, int targetLevel) {
        if (boostController == null) {
            return false;
        } else {
            cancelNotification(context);
            return boostController.startBoost(targetLevel);
        }
    }

    public void setBoostRunning(boolean boostRunning) {
        if (boostController == null) {
            return;
        } else {
            boostController.setRunning(boostRunning);
        }
    }


    public void markBoostTime() {
        if (boostController == null) {
            return;
        } else {
            boostController.markBoostTime();
        }
    }

    public void setLastSample(long value) {
        if (memorySampler == null) {
            return;
        } else {
            memorySampler.setLastReading(value);
        }
    }

    /**
     * Reading difference stored by the last finished boost; BoostTaskController resets it to 0
     * when a boost starts.
     */
    public long getLastSample() {
        return memorySampler == null ? 0L : memorySampler.getLastReading();
    }

    public void setCachedRate(float rate) {
        if (memorySampler == null) {
            return;
        } else {
            memorySampler.setCachedRate(rate);
        }
    }

    public float getRate() {
        return readRate(false);
    }

    /**
     * With forceSample true a fresh sample is taken and its time recorded; with false the sampler
     * may return its cached rate, for example during the three minutes after a boost.
     */
    public float readRate(boolean forceSample) {
        return memorySampler == null ? 0.0F : (forceSample ? memorySampler.sampleRate() : memorySampler.getRate());
    }

    public long getCurrentReading() {
        return memorySampler == null ? 0L : memorySampler.readCurrent();
    }

    public long getStartReading() {
        return memorySampler == null ? 0L : memorySampler.getStartReading();
    }

    /**
     * Listeners are called in the order they were added, null entries are skipped and a listener
     * added twice is called twice. The list is iterated directly, so a callback must not add or
     * remove listeners.
     */
    public void notifyRateChanged(float rate) {
        if (listeners == null) {
            return;
        } else {
            for (BoostListener listener : listeners) {
                if (listener == null) {
                    continue;
                }

                listener.onRateChanged(rate);
            }

        }
    }

    /**
     * Same iteration rules as notifyRateChanged.
     */
    public void notifyBoostStart() {
        if (listeners == null) {
            return;
        } else {
            for (BoostListener listener : listeners) {
                if (listener == null) {
                    continue;
                }

                listener.onBoostStart();
            }

        }
    }

    public void notifyBoostStop() {
        if (listeners == null) {
            return;
        } else {
            for (BoostListener listener : listeners) {
                if (listener == null) {
                    continue;
                }

                listener.onBoostStop();
            }

        }
    }

    public void notifyBoostPause() {
        if (listeners == null) {
            return;
        } else {

            for (BoostListener listener : listeners) {
                if (listener == null) {
                    continue;
                }

                listener.onBoostPause();
            }

        }
    }

    public void notifyBoostResume() {
        if (listeners == null) {
            return;
        } else {

            for (BoostListener listener : listeners) {
                if (listener == null) {
                    continue;
                }

                listener.onBoostResume();
            }

        }
    }

    public void notifyBoostEnd() {
        if (listeners == null) {
            return;
        } else {

            for (BoostListener listener : listeners) {
                if (listener == null) {
                    continue;
                }

                listener.onBoostEnd();
            }

        }
    }

    /**
     * Duplicates and null are accepted; removeListener drops only the first matching entry.
     */
    public void addListener(BoostManager.BoostListener listener) {
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(BoostManager.BoostListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Starts the screen for the trigger's current state; returns false for the normal and boost
     * states, where no activity is started.
     */
    public boolean launchTrigger(Context context) {
        return trigger.launchAction(context);
    }

    /**
     * Puts the trigger back to the normal state; its timers are left as they are.
     */
    public void cancelTrigger() {
        trigger.reset();
    }

    /**
     * True only when a NotificationManager was found; startBoostTask ignores the result.
     */
    private boolean cancelNotification(Context context) {
        boolean cancelled;
        if (context != null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                cancelled = false;
            } else {
                notificationManager.cancel(359);
                cancelled = true;
            }
        } else {
            cancelled = false;
        }

        return cancelled;
    }

    public boolean isBoostRunning() {
        return boostController == null ? false : boostController.isRunning();
    }

    public interface BoostListener {
        void onRateChanged(float rate);

        void onBoostStart();

        void onBoostStop();

        void onBoostPause();

        void onBoostResume();

        void onBoostEnd();
    }
}
