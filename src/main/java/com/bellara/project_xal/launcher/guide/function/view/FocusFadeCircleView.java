/*
 * Draws one filled, anti-aliased circle, white unless setPaintColor changes it, centered using the
 * sizes recorded in onMeasure, with its radius held in a field that starts at 0.
 */
package com.bellara.project_xal.launcher.guide.function.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class FocusFadeCircleView extends View {
    private Paint paint;
    private int centerX;
    private int centerY;
    private float radius;
    private int viewWidth;
    private int viewHeight;

    public FocusFadeCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        radius = 0;
    }

    public void setPaintColor(int paintColor) {
        if (paint != null) {
            paint.setColor(paintColor);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The center comes from the spec sizes the parent offered rather than the measured
        // dimensions, so an UNSPECIFIED spec can yield 0.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawCircle(centerX, centerY, radius, paint);
    }
}
