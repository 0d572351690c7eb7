package launcher.guide;

import android.content.Context;

/**
 * The news feed's language and country, as last chosen from the channel list, kept in the
 * "news_locale_sp" preference file. Unset values read as "".
 */
public class LocaleConfig {
    private static final String PREFS = "news_locale_sp";

    public static String getLang(Context context) {
        return PrefUtils.getString(context, PREFS, "lang", "");
    }

    public static void setLang(Context context, String lang) {
        PrefUtils.putString(context, PREFS, "lang", lang);
    }

    public static String getNewsCountry(Context context) {
        return PrefUtils.getString(context, PREFS, "news_country", "");
    }

    public static void setNewsCountry(Context context, String country) {
        PrefUtils.putString(context, PREFS, "news_country", country);
    }

    /**
     * The "lang_country" key that per-locale selections are stored under, e.g. "en_US".
     */
    public static String getCountryAndLang(Context context) {
        return PrefUtils.getString(context, PREFS, "country_lang", "");
    }

    public static void setCountryAndLang(Context context, String countryAndLang) {
        PrefUtils.putString(context, PREFS, "country_lang", countryAndLang);
    }

    public static String getLastChoiceLang(Context context) {
        return PrefUtils.getString(context, PREFS, "last_choice_lang", "");
    }

    public static void setLastChoiceLang(Context context, String lang) {
        PrefUtils.putString(context, PREFS, "last_choice_lang", lang);
    }

    public static String getLastChoiceCountry(Context context) {
        return PrefUtils.getString(context, PREFS, "last_choice_country", "");
    }

    public static void setLastChoiceCountry(Context context, String country) {
        PrefUtils.putString(context, PREFS, "last_choice_country", country);
    }

    /**
     * The news page module to open next.
     */
    public static void setModuleId(Context context, int moduleId) {
        PrefUtils.putInt(context, PREFS, "module_id", moduleId);
    }
}
