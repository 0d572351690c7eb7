/*
 * Draws a pair of rotating arcs over its children while a 1.6 s linear ValueAnimator runs from 0
 * to 1. start resets any earlier sweep. Each update then stores fraction, gives the callback the
 * progress, gives the rotate listener the remainder 1 − fraction, and redraws, and onDraw maps
 * fraction to the arcs' angle and fading alpha. reset clears the animator before cancelling, so
 * drawing stops and the callback hears the cancel. setVisibility separately tells the callback
 * when the layout is shown or hidden.
 */
package com.bellara.project_xal.launcher.performance.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * The cleaning animation drawn over a booster icon: two arcs sweep around it for 1.6 s. The
 * callback hears it start, progress and finish; the rotate listener hears the share of the
 * memory ring still to clear, falling from 1 to 0.
 */
public class CleanIconAnimationLayout extends FrameLayout {
    private static final long DURATION = 1600L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private ValueAnimator animator;
    /**
     * Last animated fraction, from 0 to 1; reset sets it back to 0.
     */
    private float fraction;
    private IconAnimationCallback callback;
    private Callback rotateListener;

    public CleanIconAnimationLayout(Context context) {
        this(context, null);
    }

    public CleanIconAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turns on onDraw, which a FrameLayout otherwise skips; the stroke width is set on each
        // draw from the view's size.
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFFFFFFFF);
    }

    public void setCallBack(IconAnimationCallback callback) {
        this.callback = callback;
    }

    public void setRotateListener(Callback rotateListener) {
        this.rotateListener = rotateListener;
    }

    /**
     * Starts the sweep; a sweep already running starts over.
     */
    public void start() {
        // A sweep that is still running is cancelled here, so its listener reports onCleanCancel
        // and then onCleanFinish(true) before the new sweep starts.
        reset();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            fraction = animation.getAnimatedFraction();
            if (callback != null) {
                callback.onCleanProgress(fraction);
            }
            if (rotateListener != null) {
                // At fraction 0.25, for example, the listener is told that 0.75 of the ring is
                // still to clear.
                rotateListener.updateProgress(1f - fraction);
            }
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Each start creates a new listener, so each sweep has its own flag; onCleanFinish
            // receives true after a cancel and false after a full run.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                if (callback != null) {
                    callback.onCleanStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                if (callback != null) {
                    callback.onCleanCancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onCleanFinish(cancelled);
                }
            }
        });
        animator.start();
    }

    /**
     * Stops a running sweep (the callback hears it cancelled) and clears the drawing.
     */
    public void reset() {
        if (animator != null) {
            // The field is cleared before the cancel, so from this point onDraw paints nothing.
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
        fraction = 0f;
        // Redraws so the arcs disappear right away, even when no sweep was running.
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        int old = getVisibility();
        super.setVisibility(visibility);
        // The visibility always changes; the callback hears only a real change, and setting the
        // same value again is silent.
        if (callback == null || old == visibility) {
            return;
        }
        if (visibility == VISIBLE) {
            callback.onLayoutShown();
        } else {
            // Both INVISIBLE and GONE count as hidden.
            callback.onLayoutHidden();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        // The arcs fit a centred square on the shorter side, inset by one stroke of a sixteenth of
        // that side; a 160 px view gives a 10 px stroke and a 140 px square.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 16f;
        paint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        arcBounds.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        // The arcs make two full turns over the sweep (720° at fraction 1); each arc is 90° long,
        // and the second sits opposite the first.
        float start = fraction * 720f;
        // Alpha falls from 255 to 127 by the end; fraction 0.5 gives 255 × 0.75 = 191.
        paint.setAlpha((int) (255 * (1f - fraction * 0.5f)));
        canvas.drawArc(arcBounds, start, 90, false, paint);
        canvas.drawArc(arcBounds, start + 180, 90, false, paint);
    }

    /**
     * The icon under the animation, told how much of its memory ring is still to clear.
     */
    public interface Callback {
        void updateProgress(float progress);
    }

    public interface IconAnimationCallback {
        void onCleanStart();

        void onCleanProgress(float progress);

        /**
         * cancelled is true when the sweep was stopped before its end.
         */
        void onCleanFinish(boolean cancelled);

        /**
         * Called just before onCleanFinish(true) when a sweep is cancelled.
         */
        void onCleanCancel();

        void onLayoutShown();

        void onLayoutHidden();
    }
}
