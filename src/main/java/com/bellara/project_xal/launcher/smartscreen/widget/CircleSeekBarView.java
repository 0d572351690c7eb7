/*
 * Draws a faint full circle as the track, and over it a green arc whose sweep is proportional to
 * circleProgress; both fit the centred square on the view's shorter side. setCircleProgress clamps
 * the value and redraws. onDraw works out the bounds again on each draw from the current size, so
 * a resize needs no extra step.
 */
package com.bellara.project_xal.launcher.smartscreen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress, 0 to 100.
 */
public class CircleSeekBarView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float circleProgress;

    public CircleSeekBarView(Context context) {
        this(context, null);
    }

    public CircleSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 6 dp stroke in pixels, shared by both paints; at density 3 this is 18 px.
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF4CAF50);
    }

    /**
     * Also the property the card's animator drives ("circleProgress"). Values are kept within 0
     * to 100.
     */
    public void setCircleProgress(float progress) {
        // 130 becomes 100 and −5 becomes 0, so the sweep never goes past a full circle or runs
        // backwards.
        circleProgress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half a stroke of inset keeps the stroke, which is centred on the arc's path, inside the
        // view.
        float inset = trackPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        bounds.set(left, top, left + size - inset * 2, top + size - inset * 2);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // -90° is the top, because 0° points right. A progress of 75 gives a 270° clockwise sweep
        // that ends at the left.
        canvas.drawArc(bounds, -90, 360 * circleProgress / 100f, false, progressPaint);
    }
}
