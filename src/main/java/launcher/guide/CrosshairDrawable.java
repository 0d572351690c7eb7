/*
 * Draws a translucent plus sign, one horizontal and one vertical thin line crossing at the centre
 * of its bounds, defaulting to a 6 dp square.
 */
package launcher.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A small cross drawn through the centre of its bounds.
 */
class CrosshairDrawable extends Drawable {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect bounds = new Rect();

    CrosshairDrawable(Context c) {
        linePaint.setColor(0xFFFFFFFF);
        // Applied after setColor so the 76-of-255 alpha overrides the colour's opaque alpha.
        linePaint.setAlpha(76);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(ScreenUtils2.dpToPx(c, 1));

        int size = ScreenUtils2.dpToPx(c, 6);
        // Setting the default size goes through onBoundsChange, so the copied bounds are filled
        // before the first draw.
        setBounds(0, 0, size, size);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds.set(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        // Each line spans from 0 to the full width or height of the bounds, through their centre.
        canvas.drawLine(0, bounds.centerY(), bounds.width(), bounds.centerY(), linePaint);
        canvas.drawLine(bounds.centerX(), 0, bounds.centerX(), bounds.height(), linePaint);
    }

    @Override
    public void setAlpha(int alpha) {
        linePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        linePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the paint alpha is below 255 by default.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getAlpha() {
        return linePaint.getAlpha();
    }
}
