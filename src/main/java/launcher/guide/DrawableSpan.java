/*
 * Draws a drawable behind a span's text, stretched to the measured text width plus horizontal and
 * vertical padding, and then draws the text on top at its normal position.
 */
package launcher.guide;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

public class DrawableSpan extends ReplacementSpan {
    private final Rect bounds = new Rect();
    private Drawable icon;
    private int horizontalPadding;
    private int verticalPadding;
    private int textWidth;

    public DrawableSpan(Drawable icon, int hPadding, int vPadding) {
        this.icon = icon;
        this.horizontalPadding = hPadding;
        this.verticalPadding = vPadding;
    }

    @Override
    public int getSize(Paint p, CharSequence text, int start, int end, Paint.FontMetricsInt parentPaint) {
        // Only the text width is reported, so the padding extends beyond the space the layout
        // reserves; the value is cached because draw relies on it.
        return this.textWidth = Math.round(p.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The drawable spans from the line's top minus the vertical padding to its bottom plus
        // that padding.
        this.bounds.set((int) x - horizontalPadding, top - verticalPadding, (int) x + horizontalPadding + textWidth, verticalPadding + bottom);
        this.icon.setBounds(bounds);
        this.icon.draw(canvas);
        canvas.drawText(text, start, end, x, y, paint);
    }
}
