package launcher.guide;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The device's time zone offset from UTC.
 */
public final class TimeZoneUtils {

    private TimeZoneUtils() {
    }

    /**
     * The current offset (daylight saving included) in the given unit; e.g. UTC+8 in MINUTES is
     * 480.
     */
    public static long getOffset(TimeUnit unit) {
        int millis = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        return unit.convert(millis, TimeUnit.MILLISECONDS);
    }
}
