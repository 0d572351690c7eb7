package launcher.guide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text in a given pattern.
 */
public class DateFormatHelper {

    /**
     * Formats in the default time zone with ASCII digits, e.g. "yyyyMMddHHmmss" gives
     * "20240131235959".
     */
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
