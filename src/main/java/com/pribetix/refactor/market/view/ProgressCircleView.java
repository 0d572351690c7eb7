/*
 * Draws a spinner as an open 270-degree arc that turns by redrawing itself. Each onDraw moves the
 * start angle and asks for another frame while the view is shown, so the turning stops when it is
 * hidden and resumes on its next draw.
 */
package com.pribetix.refactor.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * An indeterminate progress spinner: an arc that turns while the view is shown.
 */
public class ProgressCircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float startAngle;

    public ProgressCircleView(Context context) {
        this(context, null);
    }

    public ProgressCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics()));
        paint.setColor(0xFF2196F3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the arc's path, so insetting by the stroke width keeps it from
        // being clipped at the edges.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, startAngle, 270f, false, paint);
        if (isShown()) {
            // 8 degrees per frame, wrapping at 360: 352 + 8 gives 0. The speed follows the frame
            // rate.
            startAngle = (startAngle + 8f) % 360f;
            postInvalidateOnAnimation();
        }
    }
}
