/*
 * Builds styled text from a format string resource. The highlight strings are passed in as format
 * arguments, and then the first place each one appears in the result gets a foreground colour and
 * a text style.
 */
package launcher.guide;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public final class SpanUtils {

    /**
     * build spannable string with given para
     */
    public static SpannableStringBuilder buildHighlightedText(Context context
            , int fullTextId, int textColorId, int style, String... highLights) {
        String full = null;
        try {
            full = context.getString(fullTextId, (Object[]) highLights);
            if (null == full) {
                return new SpannableStringBuilder("");
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder(full);
            int[] highLightsIndex = new int[highLights.length];
            for (int i = 0; i < highLights.length; i++) {
                highLightsIndex[i] = full.indexOf(highLights[i]);
            }

            // Only the first occurrence of each highlight is styled, so two equal highlights both
            // style the same place. The exclusive-inclusive flags let text inserted right after a
            // highlight take its style.
            for (int i = 0; i < highLights.length; i++) {
                highLightsIndex[i] = full.indexOf(highLights[i]);
                ssb.setSpan(
                        new ForegroundColorSpan(context.getResources()
                                .getColor(textColorId)), highLightsIndex[i],
                        highLightsIndex[i] + highLights[i].length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ssb.setSpan(new StyleSpan(style), highLightsIndex[i],
                        highLightsIndex[i] + highLights[i].length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            return ssb;
        } catch (Exception e) {
            // Reached when a highlight is missing from the formatted text: its index is -1,
            // setSpan throws, and the formatted text comes back without styling. If formatting
            // itself failed, the builder is empty.
            if (null == full) {
                full = "";
            }
            return new SpannableStringBuilder(full);
        }
    }
}
