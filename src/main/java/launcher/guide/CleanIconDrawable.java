/*
 * Draws everything into its bounds on a saved canvas that is translated, rotated and scaled about
 * the centre by the animation fields, so those transforms never change the bounds themselves.
 * stateIcon chooses the mode. While it is set, the drawable shows a full ring in stateColor and
 * the inset picture; while it is null, it shows a faint full track under a progress arc. reset
 * clears the picture and the transforms, while clearState clears only the transforms and keeps a
 * warning picture.
 */
package launcher.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The booster icon: a disc with a ring that fills with the share of memory in use (green, yellow
 * from 60%, red from 80%), or, in a warning state, the state's picture with a ring in the state's
 * colour. The clean animation moves, turns and scales it.
 */
public class CleanIconDrawable extends Drawable {
    private static final int COLOR_GREEN = 0xFF4CAF50;
    private static final int COLOR_YELLOW = 0xFFFFB807;
    private static final int COLOR_RED = 0xFFFF0000;

    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    private Drawable stateIcon;
    private int stateColor;
    private float progress;
    /**
     * A scale of 1 and the zero offsets and rotation below leave the drawing unmoved.
     */
    private float scale = 1f;
    private float offsetX;
    private float offsetY;
    private float rotation;

    public CleanIconDrawable(Context context) {
        discPaint.setColor(0x66000000);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Empty bounds would give a zero radius, so nothing is drawn.
        if (bounds.isEmpty()) {
            return;
        }
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        float stroke = radius / 8f;

        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.rotate(rotation, cx, cy);
        canvas.scale(scale, scale, cx, cy);

        canvas.drawCircle(cx, cy, radius, discPaint);
        ringPaint.setStrokeWidth(stroke);
        // The stroke is an eighth of the radius, and the ring's rect is inset by one full stroke.
        // Example: 96x96 bounds give radius 48, stroke 6 and a ring rect from 6 to 90.
        ringBounds.set(cx - radius + stroke, cy - radius + stroke, cx + radius - stroke,
                cy + radius - stroke);
        if (stateIcon != null) {
            ringPaint.setColor(stateColor);
            canvas.drawArc(ringBounds, 0, 360, false, ringPaint);
            // The picture is inset by half the radius on each edge, 24 pixels for radius 48, so it
            // fills the middle of the disc.
            int inset = (int) (radius / 2);
            stateIcon.setBounds(bounds.left + inset, bounds.top + inset, bounds.right - inset,
                    bounds.bottom - inset);
            stateIcon.draw(canvas);
        } else {
            ringPaint.setColor(Color.argb(0x40, 0xFF, 0xFF, 0xFF));
            canvas.drawArc(ringBounds, 0, 360, false, ringPaint);
            // The thresholds are inclusive: 0.6 is yellow and 0.8 is red. The arc starts at -90
            // degrees (the top) and runs clockwise. Progress is clamped only for the sweep, so 1.2
            // draws a full red ring.
            ringPaint.setColor(progress >= 0.8f ? COLOR_RED : progress >= 0.6f ? COLOR_YELLOW : COLOR_GREEN);
            canvas.drawArc(ringBounds, -90, 360 * Math.max(0f, Math.min(1f, progress)), false, ringPaint);
        }
        canvas.restore();
    }

    /**
     * Shows a warning state: the picture and the ring's colour.
     */
    public void setIcon(Drawable icon, int color) {
        stateIcon = icon;
        stateColor = color;
        invalidateSelf();
    }

    /**
     * Back to the plain memory ring, unmoved.
     */
    public void reset() {
        stateIcon = null;
        clearState();
    }

    /**
     * Drops the animation's move, turn and scale.
     */
    public void clearState() {
        scale = 1f;
        offsetX = 0;
        offsetY = 0;
        rotation = 0;
        invalidateSelf();
    }

    /**
     * The share of memory in use, 0 to 1.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    public float getProgress() {
        return progress;
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidateSelf();
    }

    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        invalidateSelf();
    }

    /**
     * In degrees, about the centre.
     */
    public void setRotation(float rotation) {
        this.rotation = rotation;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        // The alpha set here replaces the 0x66 alpha of the disc's colour; the state picture draws
        // with its own alpha.
        discPaint.setAlpha(alpha);
        ringPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        discPaint.setColorFilter(colorFilter);
        ringPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
