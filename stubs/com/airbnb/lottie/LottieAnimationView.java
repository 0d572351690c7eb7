/* Stand-in for Lottie's LottieAnimationView (an AAR that Maven can't put on the class path): only the members this project calls. It does NOT render Lottie JSON: it is a plain ImageView. It does run a real ValueAnimator for the animation's progress (0 to 1 over the duration of the composition set on it, 3 s until one is set), with the repeat count and mode set on it, and tells its Animator listeners of start, repeat, cancel and end as Lottie does (a cancel is not reported as an end). */
package com.airbnb.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class LottieAnimationView extends ImageView {

    private static final long DURATION_MS = 3000;

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final List<Animator.AnimatorListener> listeners = new ArrayList<>();
    private boolean cancelled;

    public LottieAnimationView(Context context) {
        this(context, null);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animator.setDuration(DURATION_MS);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (Animator.AnimatorListener l : new ArrayList<>(listeners)) {
                    l.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                for (Animator.AnimatorListener l : new ArrayList<>(listeners)) {
                    l.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                for (Animator.AnimatorListener l : new ArrayList<>(listeners)) {
                    l.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                for (Animator.AnimatorListener l : new ArrayList<>(listeners)) {
                    l.onAnimationRepeat(animation);
                }
            }
        });
    }

    public void useHardwareAcceleration() {
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    /** Nothing is drawn from paths here, so merge paths change nothing. */
    public void enableMergePathsForKitKatAndAbove(boolean enable) {
    }

    /** Nothing is drawn from the composition here; the animation takes its duration. */
    public void setComposition(LottieComposition composition) {
        if (composition.getDuration() > 0) {
            animator.setDuration((long) composition.getDuration());
        }
    }

    /** Image assets are not loaded here. */
    public void setImageAssetsFolder(String imageAssetsFolder) {
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        listeners.add(listener);
    }

    public void removeAnimatorListener(Animator.AnimatorListener listener) {
        listeners.remove(listener);
    }

    public void setRepeatCount(int count) {
        animator.setRepeatCount(count);
    }

    public void setRepeatMode(int mode) {
        animator.setRepeatMode(mode);
    }

    /** Plays from the beginning. */
    public void playAnimation() {
        cancelled = false;
        animator.start();
    }

    public void pauseAnimation() {
        animator.pause();
    }

    public void cancelAnimation() {
        cancelled = true;
        animator.cancel();
    }

    public boolean isAnimating() {
        return animator.isRunning() && !animator.isPaused();
    }
}
