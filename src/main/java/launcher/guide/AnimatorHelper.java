/*
 * Wraps the platform's AnimatorSet and ObjectAnimator factories so launcher code creates its
 * animators through one class.
 */
package launcher.guide;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Makes the launcher's animators.
 */
public class AnimatorHelper {
    /**
     * The launcher's default easing.
     */
    public static final Interpolator INTERPOLATOR = new DecelerateInterpolator();

    public static AnimatorSet createAnimatorSet() {
        return new AnimatorSet();
    }

    /**
     * Each holder animates one property of target, and all of them run together on the one
     * animator returned.
     */
    public static ObjectAnimator ofPropertyValuesHolder(View target, PropertyValuesHolder... values) {
        return ObjectAnimator.ofPropertyValuesHolder(target, values);
    }
}
