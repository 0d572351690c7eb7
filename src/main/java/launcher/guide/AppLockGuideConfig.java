package launcher.guide;

import android.content.Context;

/**
 * How often the booster result offers the app-lock guide, read from "app_lock_guide.prop": at most
 * max_show_count times in all, and only every interval-th result after the last one.
 */
public class AppLockGuideConfig extends PrefsBase {
    private static AppLockGuideConfig instance;

    private AppLockGuideConfig(Context context) {
        super(context, "app_lock_guide.prop");
    }

    public static synchronized AppLockGuideConfig load(Context context) {
        if (instance == null) {
            instance = new AppLockGuideConfig(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Defaults to 3, as the cleaner guide's limit.
     */
    public int getMaxShowCount() {
        return getInt("max_show_count", 3);
    }

    /**
     * Defaults to 4 results, as the cleaner guide's spacing.
     */
    public int getInterval() {
        return getInt("interval", 4);
    }
}
