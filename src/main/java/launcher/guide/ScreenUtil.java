package launcher.guide;

import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Screen sizes and the texts of the theme store's cards and titles; the dp conversions are
 * ScreenUtils2's.
 */
public class ScreenUtil extends ScreenUtils2 {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * A category card's label: the title in capitals ("" for none).
     */
    public static String formatLabel(String title) {
        return TextUtils.isEmpty(title) ? "" : title.toUpperCase(Locale.getDefault());
    }

    /**
     * A screen title: the title with its first letter in capitals ("" for none).
     */
    public static String formatTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        return title.substring(0, 1).toUpperCase(Locale.getDefault()) + title.substring(1);
    }
}
