/*
 * Draws three dots side by side, each scaled by a sine of a shared phase that a 750ms linear
 * animator moves from 0 to 1 over and over. Attach, detach and visibility changes all go through
 * updateAnimation. At most one animator exists, and it is cancelled and dropped whenever the view
 * leaves the window or is hidden.
 */
package com.taldario.lib.emoji.ui.views.loadingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import launcher.guide.EmojiResources;

/**
 * Loading indicator: three dots that pulse one after another. The animation runs only while the
 * view is attached and visible.
 */
public class AVLoadingIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(context.getResources().getColor(EmojiResources.Colors.lib_emoji_primary_color));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Called for visibility changes of ancestors too; isShown checks the whole chain up to the
        // window.
        updateAnimation();
    }

    private void updateAnimation() {
        if (isAttachedToWindow() && isShown()) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    private void startAnimation() {
        // Keeps at most one animator when updateAnimation runs again while the view is shown.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(750);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            // Cleared so the next startAnimation builds a new one.
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cell = width / 3;
        // Each dot gets a third of the width, and the radius is 80% of half the smaller of cell
        // and height; for example, width 90 and height 30 give a cell of 30 and a maxRadius of 12.
        float maxRadius = Math.min(cell, height) / 2 * 0.8f;
        float cy = getPaddingTop() + height / 2;
        for (int i = 0; i < 3; i++) {
            // Each dot lags the one before it by a third of the cycle.
            float t = (phase + 1f - i / 3f) % 1f;
            // Scale goes from 0.4 at t 0, up to 1.0 at t 0.5, and back to 0.4; with phase 0.1 the
            // dots have t 0.1, 0.77 and 0.43.
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.sin(t * Math.PI));
            float cx = getPaddingLeft() + cell * i + cell / 2;
            canvas.drawCircle(cx, cy, maxRadius * scale, paint);
        }
    }
}
