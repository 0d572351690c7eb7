package com.bellara.xallauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;

import launcher.guide.TouchHandler;

/**
 * The launcher's top-level layer. It offers every touch to its touch handlers (the first one that
 * intercepts gets the rest of the gesture), tells a listener when a touch ends, and animates views
 * across the screen in its own coordinates.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class DragLayer extends FrameLayout {
    private final ArrayList<TouchHandler> handlers = new ArrayList<>();
    private TouchHandler activeHandler;
    private TouchCompleteListener touchCompleteListener;

    private View animatedView;
    private ValueAnimator dropAnimator;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHandler(TouchHandler handler) {
        handlers.add(handler);
    }

    /**
     * The listener is told once, when the current touch ends, and then forgotten.
     */
    public void setTouchCompleteListener(TouchCompleteListener listener) {
        touchCompleteListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            activeHandler = null;
        }
        if (activeHandler == null) {
            for (TouchHandler handler : handlers) {
                if (handler.isEnabled() && handler.onInterceptTouch(this, ev)) {
                    activeHandler = handler;
                    break;
                }
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            notifyTouchComplete();
        }
        return activeHandler != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        if (activeHandler != null) {
            handled = activeHandler.onTouchEvent(this, ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            notifyTouchComplete();
            activeHandler = null;
        }
        return handled || super.onTouchEvent(ev);
    }

    private void notifyTouchComplete() {
        if (touchCompleteListener != null) {
            touchCompleteListener.cancelTouchHandling();
            touchCompleteListener = null;
        }
    }

    /**
     * The view's bounds in this layer's coordinates, from both views' places in the window.
     */
    public void getViewRectRelativeToSelf(View v, Rect r) {
        int[] loc = new int[2];
        getLocationInWindow(loc);
        int x = loc[0];
        int y = loc[1];

        v.getLocationInWindow(loc);
        int left = loc[0] - x;
        int top = loc[1] - y;
        r.set(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
    }

    /**
     * The bounds of a view inside this layer, adding up the offsets of its parents (less their
     * scroll; the view's own scroll moves only its content).
     */
    public void getDescendantRect(View descendant, Rect r) {
        int left = 0;
        int top = 0;
        View view = descendant;
        while (view != null && view != this) {
            left += view.getLeft() - (view == descendant ? 0 : view.getScrollX());
            top += view.getTop() - (view == descendant ? 0 : view.getScrollY());
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        r.set(left, top, left + descendant.getWidth(), top + descendant.getHeight());
    }

    /**
     * Moves the view from one rect to another (by their top-left corners) while scaling it and
     * fading it to finalAlpha. With animationEndStyle 0 the view is no longer the animated view
     * once the animation ends.
     */
    public void animateView(final View view, final Rect from, final Rect to, final float finalAlpha,
                            final float initScaleX, final float initScaleY,
                            final float finalScaleX, final float finalScaleY, int duration,
                            final Interpolator motionInterpolator,
                            final Interpolator alphaInterpolator,
                            final Runnable onCompleteRunnable, final int animationEndStyle,
                            View anchorView) {
        if (dropAnimator != null) {
            dropAnimator.cancel();
        }
        animatedView = view;
        final float initAlpha = view.getAlpha();
        dropAnimator = ValueAnimator.ofFloat(0f, 1f);
        dropAnimator.setDuration(duration);
        dropAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = animation.getAnimatedFraction();
                float motion = motionInterpolator == null
                        ? percent : motionInterpolator.getInterpolation(percent);
                float alpha = alphaInterpolator == null
                        ? percent : alphaInterpolator.getInterpolation(percent);
                view.setTranslationX(from.left + (to.left - from.left) * motion);
                view.setTranslationY(from.top + (to.top - from.top) * motion);
                view.setScaleX(initScaleX + (finalScaleX - initScaleX) * motion);
                view.setScaleY(initScaleY + (finalScaleY - initScaleY) * motion);
                view.setAlpha(initAlpha + (finalAlpha - initAlpha) * alpha);
            }
        });
        dropAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onCompleteRunnable != null) {
                    onCompleteRunnable.run();
                }
                if (animationEndStyle == 0 && animatedView == view) {
                    animatedView = null;
                }
            }
        });
        dropAnimator.start();
    }

    public View getAnimatedView() {
        return animatedView;
    }

    public interface TouchCompleteListener {
        void cancelTouchHandling();
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
