/*
 * Draws the default-page mark as one circle centred in its bounds with a single shared paint.
 * setChecked and toggle switch between outline and filled and ask for a redraw; alpha and colour
 * filter go straight to that paint.
 */
package launcher.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.Checkable;

/**
 * The default home page mark: a white ring, filled when the page is the default one.
 */
public class DefaultPageIndicatorDrawable extends Drawable implements Checkable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float strokeWidth;
    private boolean checked;

    public DefaultPageIndicatorDrawable(Context context) {
        // Pixel width of the ring line, also used to shrink the radius in draw.
        strokeWidth = ScreenUtils2.dpToPx(context, 1.5f);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The stroke is centred on the circle's path, so taking off a full stroke width keeps the
        // line inside the bounds: 24x24 px bounds with a 3 px stroke give radius 9.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f - strokeWidth;
        // Bounds too small for the stroke (or still empty) draw nothing.
        if (radius <= 0) {
            return;
        }
        paint.setStyle(checked ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
    }

    @Override
    public void setChecked(boolean checked) {
        // Redraws only when the state really changes.
        if (this.checked != checked) {
            this.checked = checked;
            invalidateSelf();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the ring leaves the pixels around it transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
