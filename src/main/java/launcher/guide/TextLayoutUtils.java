/*
 * Builds the text layouts of icon labels: setText hands the work to the item's layout helper, and
 * createLayout wraps StaticLayout.Builder with the older constructor's parameter list.
 */
package launcher.guide;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Text layouts of icon labels.
 */
public class TextLayoutUtils {
    public static final CharSequence EMPTY_TEXT = "";

    public static void setText(ItemLayoutHelper helper, ItemModel item, CharSequence text) {
        helper.buildTextLayout(item, text);
    }

    /**
     * A static layout of text[start, end) at most maxLines lines high, the last one ellipsized
     * at ellipsizedWidth.
     */
    public static Layout createLayout(CharSequence text, int start, int end, TextPaint paint, int width,
                                      Layout.Alignment align, float spacingMult, float spacingAdd,
                                      boolean includePad, TextUtils.TruncateAt ellipsize,
                                      int ellipsizedWidth, int maxLines) {
        // Negative widths are clamped to 0, so a slot narrower than nothing lays out at zero
        // width. StaticLayout.Builder.setLineSpacing takes the added spacing first and the
        // multiplier second, the reverse of this method's parameter order.
        return StaticLayout.Builder.obtain(text, start, end, paint, Math.max(0, width))
                .setAlignment(align)
                .setLineSpacing(spacingAdd, spacingMult)
                .setIncludePad(includePad)
                .setEllipsize(ellipsize)
                .setEllipsizedWidth(Math.max(0, ellipsizedWidth))
                .setMaxLines(maxLines)
                .build();
    }
}
