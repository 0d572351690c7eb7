package launcher.guide;

import android.content.Context;

import java.util.Locale;

/**
 * The locale the app shows its texts in: the language the user picked in the launcher's settings,
 * else the system's.
 */
public final class LocaleResolver {

    private LocaleResolver() {
    }

    public static Locale getAppLocale() {
        Context context = AppContextHolder.getContext();
        Locale saved = context == null ? null : LocaleUtils.getSavedLocale(context);
        return saved != null ? saved : Locale.getDefault();
    }
}
