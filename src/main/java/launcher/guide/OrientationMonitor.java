/*
 * Delivers orientation values to a callback from one of two drivers: the device orientation
 * sensor, reporting driver type 0, or a SweepAnimator timer, reporting type 1, used when flag 1 is
 * set in start's flags. The callback is held through a weak reference, and events that arrive
 * after it is gone are dropped. start stops a running driver first, and stop tears down whichever
 * driver the last start chose, based on useTimerDriver.
 */
package launcher.guide;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.lang.ref.WeakReference;

public class OrientationMonitor {

    private final Context appContext;
    private final WeakReference<OrientationCallback> callbackRef;

    private SweepAnimator timer;
    private boolean running;
    private boolean useTimerDriver;

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // Do nothing
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            OrientationMonitor.OrientationCallback callback = callbackRef.get();
            if (callback != null) {
                // For the orientation sensor, values[0] is the azimuth in degrees.
                callback.onValueChanged(event.values[0], 0);
            }
        }
    };

    public OrientationMonitor(Context context, OrientationCallback callback) {
        // Only the application context is kept, so the monitor does not hold on to the caller's
        // context.
        appContext = context.getApplicationContext();
        callbackRef = new WeakReference<>(callback);
    }

    /**
     * Start the driver
     *
     * @param flags which driver type
     */
    public boolean start(int flags) {
        boolean result = false;
        if (running) {
            stop();
        }

        // The chosen driver is remembered here because stop relies on it to know what to tear
        // down.
        useTimerDriver = BitFlagUtils.hasFlag(flags, 1);

        if (!useTimerDriver) {
            SensorManager sensorManager;
            Sensor defSensor;
            try {
                sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
                defSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            } catch (Exception ignored) {
                // A failed lookup, a missing sensor or a refused registration returns false and
                // leaves running unset.
                return false;
            }

            if (defSensor != null) {
                try {
                    result = sensorManager.registerListener(sensorListener, defSensor, SensorManager.SENSOR_DELAY_GAME);
                } catch (Exception ignored) {
                }
            }

            if (!result) {
                return false;
            }
        } else {
            // Use the inner timer as driver
            if (timer != null) {
                // SweepAnimator.start throws while it still holds a callback, so a timer that is
                // being reused is stopped first.
                timer.stop();
            } else {
                timer = new SweepAnimator();
            }

            OrientationCallback callback = callbackRef.get();
            if (callback != null) {
                // If the callback has already been collected, no timer runs, yet start still
                // reports success.
                timer.start(callback, 1);
            }
        }

        running = true;
        return true;
    }

    public void stop() {
        if (!useTimerDriver) {
            SensorManager sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
            try {
                sensorManager.unregisterListener(sensorListener);
            } catch (Exception ignored) {
            }
        } else {
            if (timer != null) {
                timer.stop();
                timer = null;
            }
        }

        running = false;
    }

    public interface OrientationCallback {
        void onValueChanged(float value, int driverType);
    }

}
