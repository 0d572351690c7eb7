/*
 * Draws its text normally, then an underline at the line's bottom across the measured width and a
 * diagonal stroke from the underline's start going left and down by slantOffset pixels, all with
 * the text's paint.
 */
package launcher.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class SlantUnderlineSpan extends ReplacementSpan {
    private int textWidth;
    private int slantOffset;

    public SlantUnderlineSpan(Context context, int offsetDp) {
        // The slant starts at offsetDp; setSlantOffset can change it.
        this.slantOffset = ScreenUtils2.dpToPx(context, (float) offsetDp);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt parentPaint) {
        // The width is cached because draw uses it for the underline length.
        return this.textWidth = (int) paint.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, final Paint paint) {
        canvas.drawText(text, start, end, x, y, paint);

        final float yOffset = bottom;
        final float xOffset = x;

        canvas.drawLine(xOffset, yOffset, xOffset + textWidth, yOffset, paint);
        canvas.drawLine(xOffset, yOffset, xOffset - slantOffset, bottom + slantOffset, paint);
    }

    public void setSlantOffset(int offset) {
        this.slantOffset = offset;
    }

}
