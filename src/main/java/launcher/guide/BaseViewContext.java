/*
 * Supplies a view model's drawing metrics from one shared ViewStyle. Most getters ignore their
 * argument and return the matching config field, so all models bound to the same context read the
 * same values. The exceptions are getIconDrawable, which asks the model itself, and
 * getPlaceholder, which returns null. bind refreshes the style before attaching the model to this
 * context, and drawText hands text layout to TextRenderer. getDefaultSize is left to subclasses.
 */
package launcher.guide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

public abstract class BaseViewContext<TViewModel extends ViewModel> implements ViewContext<TViewModel> {
    /**
     * Shared style behind the getters; changing it changes the values seen by every model bound to
     * this context.
     */
    public ViewStyle config;

    public TextPaint textPaint;

    public int mode;

    public BaseViewContext(ViewStyle config) {
        this.config = config;
    }

    public void setMode(int mode) {
        this.config.spanCount = mode;
    }

    @Override
    public int getOffsetY(TViewModel iconView) {
        return config.offsetY;
    }

    @Override
    public int getOffsetX(TViewModel iconView) {
        return config.offsetX;
    }

    @Override
    public Drawable getPlaceholder(TViewModel iconView) {
        // No placeholder by default; a subclass must override this to supply one.
        return null;
    }

    @Override
    public Drawable getIconDrawable(TViewModel iconView) {
        return iconView.getDrawable();
    }

    @Override
    public int getMode(TViewModel iconView) {
        return config.mode;
    }

    @Override
    public TextPaint getTextPaint(TViewModel iconView) {
        return config.textPaint;
    }

    @Override
    public int getMaxHeight(TViewModel iconView) {
        return config.maxHeight;
    }

    @Override
    public int getLineSpacing(TViewModel iconView) {
        return config.lineSpacing;
    }

    @Override
    public int getTextWidth(TViewModel iconView) {
        return config.textWidth;
    }

    @Override
    public int getSpanCount(TViewModel iconView) {
        return config.spanCount;
    }

    @Override
    public int getPadding(TViewModel iconView) {
        return config.padding;
    }

    @Override
    public float getMaxWidth(TViewModel iconView) {
        return config.maxWidth;
    }

    @Override
    public float getMinWidth(TViewModel iconView) {
        return config.minWidth;
    }

    @Override
    public int getShadowRadius(TViewModel iconView) {
        return config.shadowRadius;
    }

    @Override
    public int getShadowSize(TViewModel iconView) {
        return config.shadowSize;
    }

    /**
     * The style is refreshed before attachTo, so the model attaches to a context whose config has
     * already been updated for this bind.
     */
    public void bind(Context context, TViewModel iconView) {
        config.refresh();
        iconView.attachTo(this);
    }

    /**
     * Layout is done by TextRenderer.layoutText with this context, the model, the text and the
     * vertical offset.
     */
    public void drawText(Context ctx, TViewModel viewModel, CharSequence text, int offsetY) {
        TextRenderer.layoutText(this, viewModel, text, offsetY);
    }
}
