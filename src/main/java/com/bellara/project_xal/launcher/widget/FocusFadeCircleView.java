/*
 * Draws a filled, anti-aliased circle at the center of the view, white by default, with a color
 * that can be replaced through setPaintColor.
 */
package com.bellara.project_xal.launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 渐隐的圆圈
 */
public class FocusFadeCircleView extends View {
    private int centerX;
    private int centerY;
    private float radius;
    private Paint paint;

    public FocusFadeCircleView(Context context) {
        super(context);
        initPaint();
    }

    public FocusFadeCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        radius = 0f;
    }

    public void setPaintColor(int color){
        // The paint is created in every constructor, so the null check only guards calls made
        // during construction.
        if(paint != null) {
            paint.setColor(color);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The center is taken from the spec sizes rather than the measured size, so it follows the
        // size the parent offered.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        centerX = width / 2;
        centerY = height / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius starts at 0.
        canvas.drawCircle(centerX, centerY, radius, paint);
    }
}
