package com.bellara.project_xal.launcher.forcetouch;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws behind the force-touch menu: a dim over the launcher, and the menu's panel, which grows
 * out to the menu's bounds when the menu opens and shrinks away when it closes.
 */
public class ForceTouchMenuBackgroundView extends View {
    private static final int MAX_DIM_ALPHA = 0x99;
    private static final long PRE_OPEN_DURATION = 200;
    private static final long EXPAND_DURATION = 200;
    private static final long CLOSE_DURATION = 150;

    private final Paint dimPaint = new Paint();
    private final Paint panelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF panel = new RectF();
    private final float cornerRadius;
    /**
     * How far the dim is in, 0 to 1.
     */
    private float dim;

    public ForceTouchMenuBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(Color.BLACK);
        panelPaint.setColor(Color.WHITE);
        cornerRadius = 8 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Dims the launcher half way while the press is held, before the menu opens.
     */
    public ValueAnimator createPreOpenAnimator() {
        return createDimAnimator(dim, 0.5f, PRE_OPEN_DURATION);
    }

    /**
     * Takes the dim away when the menu is not going to open.
     */
    public ValueAnimator createCancelAnimator() {
        return createDimAnimator(dim, 0f, CLOSE_DURATION);
    }

    /**
     * Grows the panel from its centre out to the bounds, dimming fully.
     */
    public ValueAnimator createExpandAnimator(final int left, final int top, final int right,
                                              final int bottom) {
        final float startDim = dim;
        final float cx = (left + right) / 2f;
        final float cy = (top + bottom) / 2f;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(EXPAND_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                panel.set(cx + (left - cx) * f, cy + (top - cy) * f,
                        cx + (right - cx) * f, cy + (bottom - cy) * f);
                dim = startDim + (1f - startDim) * f;
                invalidate();
            }
        });
        return animator;
    }

    /**
     * Shrinks the panel into its centre and takes the dim away.
     */
    public ValueAnimator createCloseAnimator() {
        final RectF start = new RectF(panel);
        final float startDim = dim;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(CLOSE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                float halfW = start.width() / 2f * (1f - f);
                float halfH = start.height() / 2f * (1f - f);
                panel.set(start.centerX() - halfW, start.centerY() - halfH,
                        start.centerX() + halfW, start.centerY() + halfH);
                dim = startDim * (1f - f);
                invalidate();
            }
        });
        return animator;
    }

    private ValueAnimator createDimAnimator(float from, float to, long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dim = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        return animator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        dimPaint.setAlpha(Math.round(dim * MAX_DIM_ALPHA));
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
        if (!panel.isEmpty()) {
            canvas.drawRoundRect(panel, cornerRadius, cornerRadius, panelPaint);
        }
    }
}
