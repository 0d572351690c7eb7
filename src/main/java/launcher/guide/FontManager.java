package launcher.guide;

import android.graphics.Typeface;

/**
 * The search icon font (assets/fonts/search_iconfont_1.ttf), loaded once on first use.
 */
public class FontManager {
    private static Typeface typeface;

    public static synchronized Typeface getTypeface() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(AppContextHolder.getContext().getAssets(), "fonts/search_iconfont_1.ttf");
        }
        return typeface;
    }
}
