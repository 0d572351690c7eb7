/*
 * Draws a list of icons orbiting the centre of this frame layout while a ValueAnimator runs from 0
 * to 1. start cancels any earlier run and reports a reset. The update listener then stores
 * fraction, reports progress and redraws, and onDraw turns fraction into each icon's angle, radius
 * and size. stop clears the animator field before cancelling, so icons stop being painted, and the
 * listener reports the cancel as a pause followed by an unfinished end.
 */
package com.bellara.project_xal.launcher.performance.turbine;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The turbine's track: the apps' icons circle its centre, each spiralling in and shrinking away
 * in turn, over 3 s. The callback hears the run start, progress and end.
 */
public class BoosterTurbineTrackLayout extends FrameLayout {
    private static final long DURATION = 3000L;

    /**
     * The layout's own list, filled from the one passed to setAppIconList, so later changes to the
     * caller's list do not reach the drawing.
     */
    private final List<Drawable> icons = new ArrayList<>();
    private ValueAnimator animator;
    /**
     * Last animated fraction, from 0 to 1; onDraw reads it to place the icons.
     */
    private float fraction;
    private TrackAnimationCallback callback;

    public BoosterTurbineTrackLayout(Context context) {
        this(context, null);
    }

    public BoosterTurbineTrackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default; this turns drawing back on so the icons appear.
        setWillNotDraw(false);
    }

    public void setCleanTurbineAnimationCallback(TrackAnimationCallback callback) {
        this.callback = callback;
    }

    public void setAppIconList(List<Drawable> iconList) {
        icons.clear();
        if (iconList != null) {
            icons.addAll(iconList);
        }
        invalidate();
    }

    public void start() {
        // Cancelling an earlier run makes its listener report a pause, then finished(false) and
        // end, all before the reset below.
        stop();
        fraction = 0f;
        if (callback != null) {
            callback.onTrackReset();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        // Icons start slowly and speed up towards the end of the run.
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(animation -> {
            fraction = animation.getAnimatedFraction();
            if (callback != null) {
                callback.onTrackProgress(fraction);
            }
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Each start creates a new listener, so each run has its own flag.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                if (callback != null) {
                    callback.onTrackStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                if (callback != null) {
                    callback.onTrackPause();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    // Passes true only when the run reached its end without being cancelled.
                    callback.onTrackFinished(!cancelled);
                    callback.onTrackEnd();
                }
            }
        });
        animator.start();
    }

    /**
     * Stops a run before its end; the callback hears it paused.
     */
    public void stop() {
        if (animator != null) {
            // The field is cleared before the cancel, so from this point onDraw sees no run and
            // draws no icons.
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = icons.size();
        // Nothing is drawn without icons or outside a run; this check also keeps count from being
        // zero in the angle division below.
        if (count == 0 || animator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The orbit radius is 80% of half the shorter side; a 400 × 300 view gives 0.8 × 150 = 120
        // px.
        float radius = Math.min(cx, cy) * 0.8f;
        // Each icon is a sixth of the shorter side, which is 50 px for 300.
        int size = (int) (Math.min(getWidth(), getHeight()) / 6f);
        for (int i = 0; i < count; i++) {
            // Each icon leaves in its own slice of the run.
            float start = (float) i / (count + 1);
            // An icon's local progress runs from 0 at its start to 1 two slices later. With 3
            // icons the slices are 1/4, so icon 0 is gone at fraction 0.5, icon 1 at 0.75, and
            // icon 2 exactly at 1.
            float local = Math.max(0f, Math.min(1f, (fraction - start) * (count + 1) / 2f));
            // An icon whose local progress has reached 1 is no longer drawn.
            if (local >= 1f) {
                continue;
            }
            // Icons are spaced evenly round the circle, and the whole ring turns two full rounds
            // over the run (4π at fraction 1).
            double angle = 2 * Math.PI * i / count + fraction * 4 * Math.PI;
            // The radius and the size shrink together towards the centre; at local 0.5 both are
            // halved.
            float r = radius * (1f - local);
            int half = (int) (size * (1f - local) / 2);
            int x = (int) (cx + r * Math.cos(angle));
            int y = (int) (cy + r * Math.sin(angle));
            Drawable icon = icons.get(i);
            icon.setBounds(x - half, y - half, x + half, y + half);
            icon.draw(canvas);
        }
    }

    public interface TrackAnimationCallback {
        void onTrackStart();

        void onTrackProgress(float progress);

        void onTrackFinished(boolean isFinished);

        void onTrackReset();

        void onTrackEnd();

        void onTrackPause();
    }
}
