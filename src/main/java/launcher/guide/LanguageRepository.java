/*
 * Holds the launcher's supported languages, read once from a string-array resource into
 * LanguageItem entries, and finds the entry that matches the saved or system locale. Tags use the
 * resource-qualifier form, such as "zh-rCN". Lookups return new copies with checked set to false,
 * so callers can change them without touching the stored list.
 */
package launcher.guide;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lanvavik.emo_launcher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageRepository {
    private Context context;
    private List<LanguageItem> languages;

    public LanguageRepository(Context context) {
        this.context = context;
        this.languages = new ArrayList<>(20);

        loadSupportedLanguages();
    }

    private void loadSupportedLanguages() {
        String[] languageCodes = this.context.getResources().getStringArray(R.array.launcher_support_language);
        // Orders count down from the array length, so the first array entry has the highest order
        // and sorts first; e.g. with 12 codes the orders run from 12 down to 1.
        int orderPriority = languageCodes.length;

        for (String languageCode : languageCodes) {
            // Each entry must contain an underscore, since parts[1] is read. For ar and fa the
            // first part is the tag and the second the name; for all other entries the two parts
            // are used the other way round.
            String[] parts = languageCode.split("_");
            if (!parts[0].equals("ar") && !parts[0].equals("fa")) {
                this.languages.add(new LanguageItem(false, parts[1], parts[0], orderPriority));
                orderPriority--;
            } else {
                this.languages.add(new LanguageItem(false, parts[0], parts[1], orderPriority));
                orderPriority--;
            }
        }
    }

    public LanguageItem getCurrentLanguage() {
        Locale locale = LocaleUtils.getSavedLocale(this.context);
        if (locale == null) {
            return null;
        }

        String language = locale.getLanguage();
        String country = locale.getCountry();
        // On API 23 and lower, a zh-SG locale is treated as zh-CN. A country-qualified tag such as
        // "zh-rCN" is tried first and then the bare language; null means there is no saved locale
        // or no match.
        if (language.equals("zh") && country.equals("SG") && Build.VERSION.SDK_INT <= 23) {
            country = "CN";
        }

        if (!TextUtils.isEmpty(country)) {
            LanguageItem item = findLanguage(language + "-r" + country);
            if (item != null) {
                return item;
            }
        }

        return findLanguage(language);
    }

    /**
     * Clears the saved preference when the tag built from the saved or default locale has no
     * supported entry, so later reads fall back to the default locale.
     */
    public void ensureSavedLocale() {
        String currentTag = getCurrentLanguageTag();
        LanguageItem currentLanguage = currentTag != null ? findLanguage(currentTag) : null;
        if (currentLanguage == null) {
            LocaleUtils.clearSavedLocale(this.context);
        }
    }

    public LanguageItem findLanguage(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }

        for (LanguageItem item : this.languages) {
            if (tag.equals(item.tag)) {
                return new LanguageItem(false, item.tag, item.name, item.order);
            }
        }

        return null;
    }

    public String getCurrentLanguageName() {
        String currentTag = getCurrentLanguageTag();
        LanguageItem language = currentTag != null ? findLanguage(currentTag) : null;
        // Falls back to the literal name "English" when the current tag is not in the list.
        return language != null ? language.name : "English";
    }

    public String getCurrentLanguageTag() {
        Locale locale = LocaleUtils.getSavedLocale(this.context);
        if (locale == null) {
            locale = Locale.getDefault();
        }

        String language = locale.getLanguage();
        // Only Chinese and Portuguese keep a region, and only zh-CN and pt-BR become "zh-rCN" and
        // "pt-rBR"; e.g. zh-TW returns plain "zh" and fr-FR returns "fr".
        if (language.equals("zh") || language.equals("pt")) {
            String country = locale.getCountry();
            if (country.equals("SG") && Build.VERSION.SDK_INT <= 23) {
                country = "CN";
            }

            if (country.equals("CN") || country.equals("BR")) {
                language = language + "-r" + country;
            }
        }

        return language;
    }

    public List<LanguageItem> copyLanguages() {
        List<LanguageItem> copy = new ArrayList<>(this.languages.size());
        for (LanguageItem item : this.languages) {
            copy.add(new LanguageItem(false, item.tag, item.name, item.order));
        }
        return copy;
    }

}
