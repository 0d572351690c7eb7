/*
 * Repeatedly advances an angle and reports it to an orientation callback as driver type 1, using a
 * Handler message that is rescheduled after each tick. start picks one of four delays and resets
 * the angle; stop drops the callback and any pending tick.
 */
package launcher.guide;

import android.os.Handler;
import android.os.Message;

public class SweepAnimator {
    private static final int MSG_TICK = 0x1A7A;

    private static final int[] STEP_DELAYS = {
            1000 / 60, // immediately
            1000 / 60, // immediately
            1000 / 60 * 3, // slow
            1000 / 60 * 6, // more
    };

    private float angle;
    private int delay;

    private OrientationMonitor.OrientationCallback callback;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TICK) {
                onTick();
            }

            super.handleMessage(msg);
        }
    };

    protected void onTick() {
        if (callback != null) {
            // The step grows with the delay, so the angle rises at about the same rate per second:
            // 16 ms adds 0.06 per tick and 48 ms adds 0.18.
            angle += ((float) delay / 16) * 0.06f;
            callback.onValueChanged(angle, 1);
        }

        scheduleTick();
    }

    public void start(OrientationMonitor.OrientationCallback cb, int speedIdx) {
        // Starting again without stop throws.
        if (callback != null) {
            throw new StateException("Buggy");
        }

        this.callback = cb;

        // An out-of-range index or a null callback schedules nothing, but a non-null callback is
        // still stored, so stop is needed before the next start.
        if (speedIdx >= 0 && speedIdx < STEP_DELAYS.length && cb != null) {
            this.delay = STEP_DELAYS[speedIdx];
        }else{
            return;
        }

        this.angle = 0;
        scheduleTick();
    }

    private void scheduleTick() {
        // Removing pending ticks first keeps at most one tick queued.
        handler.removeMessages(MSG_TICK);
        handler.sendEmptyMessageDelayed(MSG_TICK, delay);
    }

    public void stop() {
        callback = null;
        handler.removeMessages(MSG_TICK);
    }
}
