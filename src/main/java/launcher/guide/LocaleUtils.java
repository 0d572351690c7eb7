/*
 * Stores the user's chosen locale in a private SharedPreferences file as "language country" text,
 * reads it back as a Locale, and applies it to a context's Resources. setLanguage writes or clears
 * that value and then sends a broadcast, limited to this app's package, that carries the chosen
 * tag. getSavedLocale returns null when nothing was chosen, which callers treat as using the
 * system locale. localeForLanguageTag turns tags from LanguageRepository into Locale objects.
 */
package launcher.guide;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleUtils {

    private static final String SP_KEY_USER_SELECT_LOCALE_LANGUAGE = "sp_key_user_select_locale_language";
    private static final String SP_LAUNCHER_PREF_OTHER_PROCESS = "launcher_pref_cp";

    /**
     * Tag of the system-locale option; setLanguage clears the saved value for it instead of
     * storing one.
     */
    public static final String LOCALE = "locale";

    public static Context applySavedLocale(Context context) {
        try {
            String language = context.getSharedPreferences(SP_LAUNCHER_PREF_OTHER_PROCESS, Context.MODE_PRIVATE)
                    .getString(SP_KEY_USER_SELECT_LOCALE_LANGUAGE, "");
            // An empty stored value means the system default is applied. The configuration is
            // copied before the locale is set, and updateConfiguration is called only when the
            // locale differs, so a saved locale that already matches leaves resources untouched.
            Locale savedLocale = !TextUtils.isEmpty(language) ? parseLocale(language) : Locale.getDefault();
            if (savedLocale != null) {
                Resources resources = context.getResources();
                Configuration configuration = resources.getConfiguration();
                if (configuration.locale == null || !configuration.locale.equals(savedLocale)) {
                    configuration = new Configuration(configuration);
                    configuration.locale = savedLocale;
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                    configuration.setLayoutDirection(savedLocale);
                }
            }
        } catch (Exception e) {

        }

        // Any failure while reading or applying is swallowed, and the same context is returned
        // either way.
        return context;
    }

    public static void clearSavedLocale(Context context) {
        PrefUtils.putString(context, SP_LAUNCHER_PREF_OTHER_PROCESS, SP_KEY_USER_SELECT_LOCALE_LANGUAGE, "");
    }

    public static Locale getSavedLocale(Context context) {
        try {
            String userLocale = PrefUtils.getString(context.getApplicationContext(), SP_LAUNCHER_PREF_OTHER_PROCESS, SP_KEY_USER_SELECT_LOCALE_LANGUAGE, "");
            if (!TextUtils.isEmpty(userLocale)) {
                return parseLocale(userLocale);
            }
        } catch (Exception e) {

        }

        return null;
    }

    private static Locale parseLocale(String language) {
        try {
            // Expects "language country". With no space, parts[1] throws and the trimmed string
            // becomes the language, e.g. "fr" gives Locale("fr") and "en " gives Locale("en"),
            // while "pt BR" gives pt_BR.
            String[] parts = language.split(" ");
            return new Locale(parts[0], parts[1]);
        } catch (Exception e) {
            return new Locale(language.trim());
        }
    }

    public static Locale localeForLanguageTag(String language) {
        Locale locale = null;

        if (language != null) {
            // Tags listed here map to fixed Locale values; any other tag, such as "es", is passed
            // whole to new Locale as the language.
            switch (language) {
                case "en":
                    locale = Locale.ENGLISH;
                    break;
                case "de":
                    locale = Locale.GERMAN;
                    break;
                case "ja":
                    locale = Locale.JAPAN;
                    break;
                case "zh":
                    locale = Locale.CHINESE;
                    break;
                case "zh-rCN":
                    locale = Locale.CHINA;
                    break;
                case "zh-rTW":
                    locale = Locale.TAIWAN;
                    break;
                case "ko":
                    locale = Locale.KOREA;
                    break;
                case "it":
                    locale = Locale.ITALIAN;
                    break;
                case "fr":
                    locale = Locale.FRENCH;
                    break;
                case "pt-rBR":
                    locale = new Locale("pt", "BR");
                    break;
            }
        }

        if (locale == null) {
            locale = new Locale(language);
        }

        return locale;
    }

    public static boolean setLanguage(Context context, String language) {
        if (!TextUtils.isEmpty(language)) {
            String changed;
            Locale currentLocale = getSavedLocale(context);
            // Returns false without changing anything when the saved locale already has this
            // language with no country and the tag is a bare zh or pt.
            if (currentLocale != null && currentLocale.getLanguage().equals(language)
                    && (language.equals("zh") || language.equals("pt")) && TextUtils.isEmpty(currentLocale.getCountry())) {
                return false;
            }

            Locale newLocale = null;
            boolean systemLocale = false;
            if (LOCALE.equals(language)) {
                changed = language;
                systemLocale = true;
            } else {
                changed = language;
                newLocale = localeForLanguageTag(language);
            }

            if (!systemLocale) {
                // Stores the language and country joined by a space, e.g. pt-rBR is saved as "pt
                // BR" and en as "en " with an empty country, which parseLocale reads back.
                PrefUtils.putString(context, SP_LAUNCHER_PREF_OTHER_PROCESS, SP_KEY_USER_SELECT_LOCALE_LANGUAGE, newLocale.getLanguage() + " " + newLocale.getCountry());
            } else {
                clearSavedLocale(context);
            }

            Intent changeIntent = new Intent("com.lanvavik.emo_launcher.action.ACTION_CHANGE_LOCALE_SETTING");
            changeIntent.putExtra("extra_locale_change", changed);
            // setPackage limits delivery to receivers in this app's own package; the extra holds
            // the tag as given, including "locale" for the system option.
            changeIntent.setPackage(context.getPackageName());
            context.sendBroadcast(changeIntent);

            // true means a value was saved or cleared and the broadcast was sent; an empty tag
            // returns false and changes nothing.
            return true;
        }

        return false;
    }

}
