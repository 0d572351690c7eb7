package launcher.guide;

import android.content.Context;

/**
 * The app market's own preferences ("app_plus"), e.g. when each list was last fetched.
 */
public class AppPlusPrefs {
    private static final String NAME = "app_plus";

    public static void putLong(Context context, String key, long value) {
        PrefUtils.putLong(context, NAME, key, value);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return PrefUtils.getLong(context, NAME, key, defaultValue);
    }
}
