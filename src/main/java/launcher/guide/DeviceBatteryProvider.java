package launcher.guide;

import android.content.Context;

public class DeviceBatteryProvider {
    private static DeviceBattery instance;

    /**
     * The shared DeviceBattery; it keeps no context, so any context will do.
     */
    public static synchronized DeviceBattery get(Context context) {
        if (instance == null) {
            instance = new DeviceBattery();
        }
        return instance;
    }
}
