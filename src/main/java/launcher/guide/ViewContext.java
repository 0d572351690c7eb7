/*
 * Source of per-model drawing values for renderers: padding, size bounds, offsets, icon and
 * placeholder drawables, text paint, line spacing, span count and shadow. BaseViewContext
 * implements most of these from a ViewStyle and leaves getDefaultSize to subclasses.
 */
package launcher.guide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

public interface ViewContext<TViewModel> {

    /**
     * In BaseViewContext this refreshes the style and then attaches the model to the context.
     */
    void bind(Context context, TViewModel iconView);

    int getDefaultSize();

    int getPadding(TViewModel iconView);

    int getMaxHeight(TViewModel iconView);

    int getOffsetY(TViewModel iconView);

    int getOffsetX(TViewModel iconView);

    Drawable getPlaceholder(TViewModel iconView);

    // icon drawable
    Drawable getIconDrawable(TViewModel iconView);

    int getMode(TViewModel iconView);

    TextPaint getTextPaint(TViewModel iconView);

    int getLineSpacing(TViewModel iconView);

    int getTextWidth(TViewModel iconView);

    int getSpanCount(TViewModel iconView);

    int getShadowRadius(TViewModel iconView);


    int getShadowSize(TViewModel iconView);

    /**
     * The width bounds are floats, unlike the int metrics above.
     */
    float getMaxWidth(TViewModel iconView);
    float getMinWidth(TViewModel iconView);
}
