package com.bellara.xallauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * An Animator that moves a view's alpha, so that view animations can be played in an AnimatorSet.
 * The alpha goes from the view's alpha when the animation starts to the one set with alpha(). A
 * null view is allowed and nothing moves.
 */
public class LauncherViewPropertyAnimator extends ValueAnimator {
    private final View target;
    private float startAlpha;
    private float endAlpha;
    private boolean animateAlpha;

    public LauncherViewPropertyAnimator(View target) {
        this.target = target;
        setFloatValues(0f, 1f);
        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (LauncherViewPropertyAnimator.this.target != null) {
                    startAlpha = LauncherViewPropertyAnimator.this.target.getAlpha();
                }
            }
        });
        addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (LauncherViewPropertyAnimator.this.target != null && animateAlpha) {
                    float fraction = (Float) animation.getAnimatedValue();
                    LauncherViewPropertyAnimator.this.target.setAlpha(
                            startAlpha + (endAlpha - startAlpha) * fraction);
                }
            }
        });
    }

    public LauncherViewPropertyAnimator alpha(float value) {
        animateAlpha = true;
        endAlpha = value;
        return this;
    }

    @Override
    public LauncherViewPropertyAnimator setDuration(long duration) {
        super.setDuration(duration);
        return this;
    }
}
