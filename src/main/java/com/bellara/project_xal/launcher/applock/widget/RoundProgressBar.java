/*
 * Draws a ring whose full circle is in one colour, with a clockwise arc from the top in another
 * colour for progress over max. The setters store a value and request a redraw. onDraw insets the
 * oval by half the stroke width, so the ring fits inside the view. setProgress uses postInvalidate
 * and is synchronized with setMax, so progress can be set off the UI thread.
 */
package com.bellara.project_xal.launcher.applock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A ring: the full circle in one colour and, from the top clockwise, the part for progress / max
 * in another.
 */
public class RoundProgressBar extends View {
    /**
     * The stroke style is set in the constructor, so both the circle and the arc are drawn as
     * outlines of width roundWidth.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int circleColor;
    private int progressColor;
    private float roundWidth;
    /**
     * Default of 100 makes progress a percentage until setMax changes it.
     */
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setCricleColor(int color) {
        circleColor = color;
        invalidate();
    }

    public void setCricleProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setRoundWidth(float width) {
        roundWidth = width;
        invalidate();
    }

    public synchronized void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public synchronized void setProgress(int progress) {
        // Clamped to 0..max: with max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The inset by half the stroke keeps the stroke inside the view. A view that is not square
        // gets an oval ring.
        float half = roundWidth / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(circleColor);
        canvas.drawOval(oval, paint);
        // When max is 0 or less, only the circle is drawn, which avoids dividing by zero.
        if (max > 0) {
            paint.setColor(progressColor);
            // -90 degrees is the top. Example: progress 25 of max 100 sweeps 90 degrees, a quarter
            // turn clockwise.
            canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        }
    }
}
