package launcher.guide;

import android.content.Context;

import java.util.List;
import java.util.Locale;

/**
 * Picks the news channel for the system language.
 */
public class ChannelSelector {

    /**
     * A channel whose lang is the system language and country (e.g. "zh-tw") wins, then one
     * whose lang is the system language alone (e.g. "en"). Returns null when none matches.
     */
    public static ChannelConfig select(Context context, List<ChannelConfig> configs) {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage().toLowerCase(Locale.ENGLISH);
        String withCountry = language + "-" + locale.getCountry().toLowerCase(Locale.ENGLISH);
        for (ChannelConfig config : configs) {
            if (config != null && withCountry.equalsIgnoreCase(config.getLang())) {
                return config;
            }
        }
        for (ChannelConfig config : configs) {
            if (config != null && language.equalsIgnoreCase(config.getLang())) {
                return config;
            }
        }
        return null;
    }
}
