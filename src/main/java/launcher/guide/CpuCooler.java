package launcher.guide;

import android.content.Context;
import android.text.TextUtils;

/**
 * Reads the CPU temperature from the kernel's thermal files and keeps the temperature a cooling
 * run brought it down to. While cooling is on (start, or a recorded cooling value), that cooled
 * temperature is what getTemperature reports; stop and reset go back to the sensor.
 */
public class CpuCooler {

    private static final String[] SENSOR_PATHS = {
            "/sys/class/thermal/thermal_zone0/temp",
            "/sys/devices/virtual/thermal/thermal_zone0/temp",
            "/sys/class/hwmon/hwmon0/temp1_input",
    };

    private boolean cooling;
    /**
     * The temperature the last cooling run reached, 0 when none.
     */
    private float cooledTemp;

    /**
     * The sensors are files, so the context is not kept.
     */
    public CpuCooler(Context context) {
    }

    /**
     * In Celsius; 0 when no sensor can be read.
     */
    public float getTemperature() {
        if (cooling && cooledTemp > 0) {
            return cooledTemp;
        }
        return readSensor();
    }

    public void start() {
        cooling = true;
    }

    public void stop() {
        cooling = false;
    }

    public void reset() {
        cooling = false;
        cooledTemp = 0;
    }

    /**
     * Records initTemp as the temperature the cooling run reached and turns cooling on, so
     * getTemperature reports it. Returns it.
     */
    public float getCoolingValue(float initTemp) {
        cooledTemp = initTemp;
        cooling = true;
        return cooledTemp;
    }

    /**
     * The temperature now, from the sensor, to compare with the one before cooling.
     */
    public float getCoolingLevel() {
        return readSensor();
    }

    /**
     * False while cooling is on: the temperature reported then is the one a cooling run reached,
     * so it is not taken as overheating however high it is. Callers compare the temperature with
     * the pivots themselves.
     */
    public boolean isOverheating() {
        return !cooling;
    }

    /**
     * True when a temperature sensor can be read.
     */
    public boolean isEnabled() {
        return readSensor() > 0;
    }

    /**
     * The first readable sensor. Values are millidegrees on most kernels and tenths on some, and
     * are scaled to degrees.
     */
    private float readSensor() {
        for (String path : SENSOR_PATHS) {
            String line = FileUtils.readFirstLine(path);
            if (TextUtils.isEmpty(line)) {
                continue;
            }
            try {
                float value = Float.parseFloat(line);
                if (value > 1000) {
                    value /= 1000;
                } else if (value > 200) {
                    value /= 10;
                }
                if (value > 0) {
                    return value;
                }
            } catch (NumberFormatException e) {
            }
        }
        return 0;
    }
}
