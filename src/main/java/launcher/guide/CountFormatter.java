package launcher.guide;

import java.util.Locale;

/**
 * Short download counts for the market lists: 950 gives "950+", 12,500 gives "12.5K+" and
 * 1,250,000 gives "1.2M+"; the decimal sign follows the locale.
 */
public final class CountFormatter {

    private CountFormatter() {
    }

    public static CharSequence formatDownloads(Locale locale, long count) {
        if (count < 1000L) {
            return String.format(locale, "%d+", Math.max(count, 0L));
        }
        String[] units = {"K", "M", "B"};
        double value = count;
        int unit = -1;
        while (value >= 1000d && unit < units.length - 1) {
            value /= 1000d;
            unit++;
        }
        // Rounded down, so a count never looks bigger than it is: 1,999 gives "1.9K+".
        value = Math.floor(value * 10d) / 10d;
        String text = value == Math.floor(value)
                ? String.format(locale, "%d", (long) value)
                : String.format(locale, "%.1f", value);
        return text + units[unit] + "+";
    }
}
