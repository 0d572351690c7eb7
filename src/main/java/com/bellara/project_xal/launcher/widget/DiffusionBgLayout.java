/*
 * Animates a filled circle in the middle of the view that grows while it fades out. startAnimation
 * sizes the circle from the measured width and drives a progress value from 1 to 0; onDraw turns
 * progress into radius and alpha. The color, a delay value and whether detaching stops the
 * animation come from styleable attributes, with detaching stopping it by default.
 */
package com.bellara.project_xal.launcher.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.lanvavik.emo_launcher.R;

import launcher.guide.StyleableAttrs;

/**
 * View that draws a fading, expanding circle in its center.
 */
public class DiffusionBgLayout extends View {
    private Paint paint;
    private float radius;
    private int color;
    private float progress;
    private long delay;
    private ValueAnimator animator;
    private int centerX;
    private int centerY;
    private boolean autoStop;


    public DiffusionBgLayout(Context context) {
        this(context, null);
    }

    public DiffusionBgLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiffusionBgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        delay = 0;
        autoStop = true;
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.styleable.DiffusionBgLayout);
            try {
                // Attribute index 1 is the color, 2 the delay and 0 the auto-stop flag, each
                // falling back to the defaults set above.
                color = array.getColor(1, getResources().getColor(R.color.diffusion_bg_color));
                delay = array.getInteger(2, (int) delay);
                autoStop = array.getBoolean(0, autoStop);
            } finally {
                array.recycle();
            }
        } else {
            color = getResources().getColor(R.color.diffusion_bg_color);
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius grows from a third of the full radius at progress 1 to the full radius at
        // progress 0. Example: width 300 gives radius 150, so progress 1 draws 50, 0.5 draws 100
        // and 0 draws 150.
        final float radius = this.radius / 3.0f + 2.0f * this.radius * (1.0f - progress) / 3.0f;
        // Alpha fades from 51 at progress 1 to 0 at progress 0.
        paint.setAlpha((int) (51 * progress));
        // centerX and centerY hold the measured width and height, so halving them gives the view's
        // center.
        canvas.drawCircle(centerX / 2, centerY / 2, radius, paint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        this.radius = (r - l) / 2;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoStop) {
            stopAnimation();
        }
    }

    /**
     * Startup Animation
     *
     * @param repeatCount repeat count of the animator
     * @return false if the view has not been measured yet
     */
    public boolean startAnimation(int repeatCount) {
        centerX = getMeasuredWidth();
        centerY = getMeasuredHeight();
        // An unmeasured view cannot place the circle, so the call reports false and nothing
        // starts.
        if (centerX == 0 || centerY == 0) return false;
        this.radius = centerX / 2;
        // The animator, with its repeat count, is built only once; later calls reuse it and ignore
        // a new repeat count until stopAnimation discards it.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(1.0f, 0.0f);
            animator.setDuration(1000);
            // Each run waits 500 ms and then lasts one second with a decelerating curve.
            animator.setStartDelay(500);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setRepeatCount(repeatCount);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    if (centerX == 0 || centerY == 0) return;
                    postInvalidate();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Zeroing progress and radius makes the next draw a zero-size, transparent
                    // circle.
                    progress = 0;
                    radius = 0;
                    postInvalidate();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if(animation != null) {
                        // Cancelling also ends the animation, so the end listener's reset runs
                        // after a cancel too.
                        animation.end();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
        return true;
    }

    /**
     * Stop Animation
     */
    public void stopAnimation() {
        if (animator != null && animator.isStarted()) {
            // Update listeners are removed before cancel so no redraw follows, and the animator is
            // dropped so the next start builds a new one.
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }
}
