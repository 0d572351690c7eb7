package launcher.guide;

import android.widget.TextView;

/**
 * Small view helpers of the theme store's lists.
 */
public class ThemeViewUtil {

    /**
     * Draws the given text views (their text is an icon glyph) in the app's icon font; null views
     * are skipped.
     */
    public static void applyIconFont(TextView... views) {
        for (TextView view : views) {
            if (view != null) {
                view.setTypeface(FontManager.getTypeface());
            }
        }
    }
}
