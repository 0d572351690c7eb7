package launcher.guide;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Lays labels out for icon views.
 */
public final class TextRenderer {

    private TextRenderer() {
    }

    /**
     * Lays text out centred in the context's text width with its text paint, drawn in textColor,
     * and keeps the layout on the view model under the context's type. Null text lays out as empty.
     */
    public static <TViewModel extends ViewModel> void layoutText(BaseViewContext<TViewModel> context,
                                                                 TViewModel viewModel, CharSequence text,
                                                                 int textColor) {
        TextPaint paint = new TextPaint(context.getTextPaint(viewModel));
        paint.setColor(textColor);
        int width = Math.max(0, context.getTextWidth(viewModel));
        Layout layout = new StaticLayout(text == null ? "" : text, paint, width,
                Layout.Alignment.ALIGN_CENTER, 1.0f, context.getLineSpacing(viewModel), false);
        viewModel.setLayout(context.getDefaultSize(), layout);
    }
}
