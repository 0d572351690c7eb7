/*
 * Treats the local hours 6 through 18 as daytime, so 18:59 is daytime and 19:00 to 05:59 is night.
 */
package launcher.guide;

import java.util.Calendar;

public class TimeOfDay {

    private static int currentHour() {
        Calendar calendar = Calendar.getInstance();
        return  calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static boolean isDaytime() {
        int hour = currentHour();
        return hour >= 6 && hour <= 18;
    }
}
