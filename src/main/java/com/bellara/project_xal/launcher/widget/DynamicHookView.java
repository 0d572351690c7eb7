/*
 * Draws an animated check mark inside a circle: an arc sweeps first, then a short left stroke and
 * a longer right stroke grow from a shared vertex. Geometry is derived from the smaller of the
 * measured width and height at layout time, and a new 1.5-second animator is built and started
 * whenever that size changes. The update listener splits the animation fraction into three phases
 * that set the arc sweep and the stroke end offsets, and onDraw only reads those fields.
 */
package com.bellara.project_xal.launcher.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanvavik.emo_launcher.R;

import launcher.guide.ScreenUtils2;

/**
 * 动态对勾的View,使用一个弧形 + 两条直线构成
 */
public class DynamicHookView extends View {
    private int radius;
    private RectF arcRect;
    private int arcSweep;
    /**
     * The size the geometry was last built for, so repeated layouts at the same size do not
     * restart the animation.
     */
    private int lastSize;

    /**
     * Offsets from the vertex to the end of the left stroke; spanX and spanY give the right
     * stroke's end point.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    private int spanX = 0;
    private int spanY = 0;
    private int centerX;
    private int centerY;

    private Paint paint;
    private boolean running = true;
    private ValueAnimator animator;

    public DynamicHookView(Context context) {
        super(context);
        initPaint();
    }

    public DynamicHookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.booster_clean_circle_color));
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateGeometry();
    }

    private void updateGeometry() {
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size <= 0 || size == lastSize) {
            return;
        }

        final Context appContext = getContext();
        final int offset = ScreenUtils2.dpToPx(appContext, 1.0f);
        final int halfSize = size / 2;

        // The vertex sits a fifth of the size left of the vertical center line. Example: size 100
        // with a 1dp offset of o pixels puts it at (30 + o, 50 + o).
        centerY = halfSize + offset;
        centerX = centerY - size / 5;
        // The circle is inset 3dp from half the size so the stroke stays inside the view.
        radius = halfSize - ScreenUtils2.dpToPx(appContext, 3.0f);

        // A square around the point (centerY, centerY), padded by the 1dp offset on every side.
        arcRect = new RectF(centerY - radius - offset, centerY - radius - offset
                , centerY + radius + offset
                , centerY + radius + offset);

        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(1500);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the final state directly so the check mark is complete whatever fraction
                // the last update reported.
                arcSweep = -360;
                //直线的动画效果是在0.5圆刷完后才进行。
                offsetY = offsetX = radius / 3;
                // At the end the right stroke reaches radius to the right and radius/3 upward.
                // Example: radius 45 gives a left stroke to (+15, +15) and a right stroke to (+45,
                // -15).
                spanX = radius / 3 + 2 * radius / 3;
                spanY = radius / 3 - 2 * radius / 3;
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (animation != null) {
                    animation.end();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float rate = animation.getAnimatedFraction();
                if (rate <= 0.51) {
                    //圆转动的画
                    double step = rate * 1000 / 5;
                    double pi = 0.01 * step;
                    // The sweep is -720 times the fraction, a full circle at 0.5 and -367 degrees
                    // at 0.51; the negative sign draws it counterclockwise.
                    arcSweep = (int) ((float) pi * -360f);
                } else if (rate <= 0.71) {
                    //这里跟着追加进行偏移:0.51 - 0.71 的时候,画左边的直线
                    // pi = 5 * (rate - 0.5), running from 0.05 at 0.51 to 1.05 at 0.71, and it
                    // scales the left stroke's length of radius/3.
                    double time = 1000f * (rate - 0.5) / 2f;
                    double pi = 0.01 * time;
                    offsetX = offsetY = (int) ((float) (radius / 3) * (float) pi);
                } else if (rate <= 1.0) {
                    //0.71 - 1.0的地方 画右边的直线
                    // pi = (rate - 0.7) * 10 / 3, running from about 0.033 at 0.71 to 1.0 at 1.0.
                    double time = 1000f * (rate - 0.7) / 3f;
                    float pi = (float) (0.01 * time);

                    // 2 * radius / 3 is computed in integers before it is scaled by pi, and a
                    // negative spanY moves the end point upward.
                    spanX = (int) (radius / 3 + 2 * radius / 3 * pi);
                    spanY = (int) (radius / 3 - 2 * radius / 3 * pi);
                }
                invalidate();
            }
        });

        if (running && !animator.isStarted()) {
            animator.start();
        }

        lastSize = size;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null && animator.isStarted()) {
            // Cancelling routes through onAnimationCancel, which ends the animator and leaves the
            // final check mark state set.
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (arcRect != null) {
            // The arc starts at 235 degrees and is skipped until a layout has built its rectangle.
            canvas.drawArc(arcRect, 235f, arcSweep, false, paint);
        }

        //分别绘制左边的直线(.) 右边的直线(.)
        canvas.drawLine(centerX, centerY
                , centerX + offsetX, centerY + offsetY, paint);
        // The right stroke starts one pixel left of the left stroke's end so the two lines join
        // without a gap.
        canvas.drawLine(centerX + offsetX - 1, centerY + offsetY
                , centerX + spanX, centerY + spanY, paint);
    }
}
