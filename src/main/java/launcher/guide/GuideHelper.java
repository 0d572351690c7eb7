package launcher.guide;

/**
 * Counts the user's taps on the set-default-launcher guides (the first-install guide, the all
 * apps banner and the settings row), and remembers the count at which the launcher's prompt was
 * last shown. Both are kept in the "l_guide_sp" preferences.
 */
public class GuideHelper {
    private static final String PREFS = "l_guide_sp";
    private static final String KEY_COUNT = "sp_key_set_default_guide_click_count";
    private static final String KEY_LAST_SHOWN = "sp_key_set_default_guide_last_shown_count";

    public static void recordCommit() {
        increment();
    }

    public static void onGuideClicked() {
        increment();
    }

    public static void recordSetDefaultClick() {
        increment();
    }

    public static int getCurrentCount() {
        return PrefUtils.getInt(AppContextHolder.getContext(), PREFS, KEY_COUNT, 0);
    }

    public static int getLastShownCount() {
        return PrefUtils.getInt(AppContextHolder.getContext(), PREFS, KEY_LAST_SHOWN, 0);
    }

    /**
     * The prompt was shown at the current count.
     */
    public static void markShown() {
        PrefUtils.putInt(AppContextHolder.getContext(), PREFS, KEY_LAST_SHOWN, getCurrentCount());
    }

    private static synchronized void increment() {
        PrefUtils.putInt(AppContextHolder.getContext(), PREFS, KEY_COUNT, getCurrentCount() + 1);
    }
}
