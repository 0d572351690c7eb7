package launcher.guide;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Lays labels out for icon views.
 */
public final class TextRenderer {

    private TextRenderer() {
    }

    /**
     * Lays text out centred in the context's text width with its text paint, drawn in textColor,
     * on at most the context's span count of lines (ellipsized), and keeps the layout on the view
     * model under the context's type. Null text lays out as empty.
     */
    public static <TViewModel extends ViewModel> void layoutText(BaseViewContext<TViewModel> context,
                                                                 TViewModel viewModel, CharSequence text,
                                                                 int textColor) {
        TextPaint paint = new TextPaint(context.getTextPaint(viewModel));
        paint.setColor(textColor);
        int width = Math.max(0, context.getTextWidth(viewModel));
        CharSequence source = text == null ? "" : text;
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(source, 0, source.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setLineSpacing(context.getLineSpacing(viewModel), 1.0f)
                .setIncludePad(false)
                .setEllipsize(TextUtils.TruncateAt.END);
        int lines = context.getSpanCount(viewModel);
        if (lines > 0) {
            builder.setMaxLines(lines);
        }
        Layout layout = builder.build();
        viewModel.setLayout(context.getDefaultSize(), layout);
    }

    /**
     * Gives a label paint the soft dark shadow that keeps labels readable on the wallpaper.
     */
    public static void applyShadow(TextPaint paint) {
        float density = AppContextHolder.getResources().getDisplayMetrics().density;
        paint.setShadowLayer(2 * density, 0, density, 0x88000000);
    }
}
