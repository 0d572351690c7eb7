/*
 * Eases an animation past its end and back: t = input − 1 gives 0 at input 0 and 1 at input 1, and
 * input 0.5 gives 1.0375 at tension 1.30.
 */
package launcher.guide;

import android.view.animation.Interpolator;

public class OvershootTensionInterpolator implements Interpolator {
    private float tension = 1.30f;

    @Override
    public float getInterpolation(float input) {
        float result;
        input -= 1.0f;
        result = input * input * ((tension + 1) * input + tension) + 1.0f;
        return result;
    }

    public void setTension(float tension) {
        this.tension = tension;
    }
}
