/*
 * Draws a horizontal progress bar as two rounded rectangles: a full-width track in the back color
 * and, on top, a front-color bar whose width follows the percentage passed to setProgress.
 * onBoundsChange centers a bar of the given height inside the drawable's bounds. setProgress
 * measures from those adjusted bounds, so the bounds must be set before progress for the bar to
 * get any width.
 */
package launcher.guide;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class DualColorProgressDrawable extends Drawable {
    private int backColor = Color.parseColor("#FFFFA216");
    private int frontColor = Color.parseColor("#FF00CD67");
    private RectF bounds;
    private RectF progressRect;
    private Paint paint;
    private int radius;
    private int progressHeight;

    public DualColorProgressDrawable(int color1, int color2, int radius, int barHeight) {
        backColor = color1;
        frontColor = color2;
        bounds = new RectF();
        progressRect = new RectF();
        this.radius = radius;
        this.progressHeight = barHeight;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public void setProgress(int progress) {
        progressRect.set(bounds);
        // Progress is read as a percentage of the track width: with a 200-pixel track, 30 gives a
        // 60-pixel bar. Values outside 0 to 100 are not clamped.
        float progressWidth = bounds.width() * progress * 1.0f / 100;
        progressRect.right = progressRect.left + progressWidth;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect newBounds) {
        super.onBoundsChange(newBounds);
        bounds.set(newBounds);
        // Only bounds taller than the bar are shrunk. For example, 40 pixels of height with a
        // 10-pixel bar moves the top down and the bottom up by 15 each.
        if (bounds.height() > progressHeight) {
            float offset = (bounds.height() - progressHeight) / 2;
            bounds.top += offset;
            bounds.bottom -= offset;
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(backColor);
        canvas.drawRoundRect(bounds, radius, radius, paint);
        paint.setColor(frontColor);
        canvas.drawRoundRect(progressRect, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
