/*
 * Formats temperatures as text with a Celsius or Fahrenheit sign and converts between the two
 * scales. The unit-aware formatters take the scale the value is given in and convert it to the
 * unit chosen in TempSettings before formatting.
 */
package launcher.guide;

import android.content.Context;
import android.text.TextUtils;

import java.text.NumberFormat;

public class TempFormatter {
    private static NumberFormat numberFormat;

    // unit 1 is Celsius, 0 is Fahrenheit
    public static String withUnit(Context context, String temp, int unit) {
        // Any unit other than 1, including invalid ones, gets the Fahrenheit sign.
        switch (unit) {
            case 1:
                return temp + "\u2103";
            case 0:
                return temp + "\u2109";
            default:
                return temp + "\u2109";
        }
    }

    public static String formatTemp(Context context, float temp) {
        try {
            // 数字只显示一位小数
            if (temp < 0.1f) {
                // Values below 0.1, including zero and negatives, come back as "1" without going
                // through NumberFormat.
                return "1";
            } else {
                // NumberFormat.getInstance follows the default locale, so separators and grouping
                // vary. In an English locale, 36.66 gives 36.7.
                numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(1);
                return numberFormat.format(temp);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static String formatTempWithUnit(Context context, float temp, int unit) {

        String formatTemp = formatTemp(context, temp);
        // Falls back to the float's own string when formatting returned null.
        if (TextUtils.isEmpty(formatTemp)) {
            formatTemp = String.valueOf(temp);

        }
        return withUnit(context, formatTemp, unit);
    }

    public static String[] formatTempAndUnit(Context context, float temp, int unit) {

        int tempUnit = TempSettings.getInstance().getUnit(context);
        String[] strTempAndUnit = new String[]{
                null, null
        };

        // unit is the scale temp is given in, and a mismatch converts it. For example, 40 given in
        // Celsius with Fahrenheit chosen becomes 104.
        if (unit != tempUnit) {
            switch (unit) {
                case 1:
                    temp = celsiusToFahrenheit(context, temp);
                    break;
                case 0:
                    temp = fahrenheitToCelsius(context, temp);
                    break;
                default:
                    break;
            }
        }

        strTempAndUnit[0] = formatTemp(context, temp);

        // A chosen unit other than 0 or 1 leaves the unit slot null.
        switch (tempUnit) {
            case 1:
                strTempAndUnit[1] = "\u2103";
                break;
            case 0:
                strTempAndUnit[1] = "\u2109";
                break;
            default:
                break;
        }

        return strTempAndUnit;
    }

    public static String formatTempForUnit(Context context, float temp, int unit) {
        int tempUnit = TempSettings.getInstance().getUnit(context);
        if (unit != tempUnit) {
            switch (unit) {
                case 1:
                    temp = celsiusToFahrenheit(context, temp);
                    break;
                case 0:
                    temp = fahrenheitToCelsius(context, temp);
                    break;
                default:
                    break;
            }
        }
        // Formats in the chosen unit; withUnit gives an unknown chosen unit the Fahrenheit sign.
        return formatTempWithUnit(context, temp, tempUnit);
    }

    /**
     * Example: 212 gives 100, and 32 gives 0.
     */
    public static float fahrenheitToCelsius(Context context, float value) {
        return ((value - 32) * 5) / (float) 9;
    }

    public static float celsiusToFahrenheit(Context context, float value) {
        return value * 1.8f + 32;
    }
}
