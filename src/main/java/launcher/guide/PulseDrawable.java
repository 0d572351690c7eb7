/*
 * Draws a pulse made of an optional solid inner circle and an outer filled ring. The ring grows
 * from the inner radius to half the shorter side while it fades. Each cycle lasts duration
 * milliseconds. draw derives progress from uptime, advances cycles, and keeps redrawing through
 * invalidateSelf while the drawable is visible and repeatCount has not gone negative. start resets
 * the clock and count, and stop clears them.
 */
package launcher.guide;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class PulseDrawable extends Drawable {
    private long duration = 1000;
    private final Paint fillPaint;
    private final Paint strokePaint;
    private float radiusRatio = 0.588f;
    private float progress;
    private long startTime;
    private int repeatCount;
    private int color = 0xFFFF00FF;
    /**
     * Overall alpha from setAlpha. It is scaled by the ring's fade and applied unchanged to the
     * inner circle.
     */
    private int alpha = 255;
    
    public PulseDrawable(int fillColor, int borderColor) {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        // The inner circle is only drawn when its color is not fully transparent
        if ((borderColor & 0xFF000000) != 0) {
            strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setColor(borderColor);
        } else {
            strokePaint = null;
        }
        this.color = fillColor;
    }

    public PulseDrawable(int color) {
        // One color serves both the ring and the inner circle.
        this(color, color);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        // Redraws so the new alpha shows on the next frame.
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        if (strokePaint != null) {
            strokePaint.setColorFilter(colorFilter);
        }
        invalidateSelf();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        if (visible) {
            invalidateSelf();
        }
        return super.setVisible(visible, restart);
    }

    public PulseDrawable setRadiusRatio(float radiusRatio) {
        this.radiusRatio = radiusRatio;
        return this;
    }

    public void start(int repeatCount) {
        this.repeatCount = repeatCount;
        // A zero start time makes the next draw begin a fresh cycle once uptime exceeds the
        // duration. That draw also uses up one repeat, so start(2) runs two cycles and start(0)
        // runs none.
        startTime = 0;
        invalidateSelf();
    }

    public void stop() {
        // Redraws only if a pulse was running. That draw then drops the count to -1, draws without
        // the ring and stops.
        if (repeatCount > 0 || startTime != 0) {
            invalidateSelf();
        }
        repeatCount = 0;
        startTime = 0;
    }

    @Override
    public void draw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        long offset = now - startTime;
        // After a full cycle the clock restarts and one repeat is used up. For example, with
        // duration 1000 an offset of 1016 becomes 0.
        if (offset > duration) {
            startTime = now;
            offset = 0;
            repeatCount--;
        }
        // Example: an offset of 500 with duration 1000 gives progress 0.5.
        progress = (float) offset / duration;
        final Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;
        // Half the shorter side keeps the pulse circular in non-square bounds.
        float radius = Math.min(width, height) / 2;
        // No ring is drawn during the first 5% of a cycle, for example the first 50 ms of 1000.
        if (progress > 0.05f) {
            // Outer ring grows and fades out over one cycle
            float ringRadiusRatio = radiusRatio + (1 - radiusRatio) * progress;
            // Example: progress 0.5 and alpha 255 give (1 - 0.5) × 0.8 × 255 = 102.
            float alphaFactor = (1 - progress) * 0.8f;
            fillPaint.setAlpha((int) (alpha * alphaFactor));
            canvas.drawCircle(bounds.left + width / 2, bounds.top + height / 2, radius * ringRadiusRatio, fillPaint);
        }
        if (strokePaint != null) {
            // Set on every frame because fillPaint's alpha changes with the fade, while the inner
            // circle always uses the plain alpha.
            strokePaint.setAlpha(alpha);
            canvas.drawCircle(bounds.left + width / 2, bounds.top + height / 2, radius * radiusRatio, strokePaint);
        }
        // Keeps animating while visible. Once the count is below zero or the drawable is hidden,
        // the clock resets so the next start begins fresh.
        if (isVisible() && repeatCount >= 0) {
            invalidateSelf();
        } else {
            startTime = 0;
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
