package launcher.guide;

import android.content.Context;

import java.util.Locale;

/**
 * Whether the news country is fixed on the device instead of taken from the channel list: it is
 * for a Chinese system language.
 */
public class NewsChannelPolicy {

    public static boolean isCountryFixed(Context context) {
        return "zh".equals(Locale.getDefault().getLanguage());
    }
}
