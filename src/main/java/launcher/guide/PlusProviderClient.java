package launcher.guide;

import android.content.Context;

/**
 * The market's own settings: whether its entry is still offered, and the search bar's hint.
 */
public final class PlusProviderClient {
    private static final String PREFS_NAME = "app_plus";
    private static final String KEY_ENTRY_DISABLED = "market_entry_disabled";

    private PlusProviderClient() {
    }

    /**
     * The hint the market's search bar shows until a hot word takes its place.
     */
    public static CharSequence shouldShowRedirect(Context context) {
        return context.getString(AppResources.Strings.app_plus__search_hint);
    }

    /**
     * Remembers that the market's entry is not to be offered again.
     */
    public static void disableMarketEntry(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_ENTRY_DISABLED, true).apply();
    }
}
