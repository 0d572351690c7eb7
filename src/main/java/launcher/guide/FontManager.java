package launcher.guide;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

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

    /**
     * An anti-aliased paint drawing this font at the given text size in pixels.
     */
    public static TextPaint createPaint(int textSize) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(getTypeface());
        paint.setTextSize(textSize);
        return paint;
    }
}
