/* Stand-in for Lottie's LottieComposition (an AAR that Maven can't put on the class path): the type that LottieAnimationView.setComposition takes. It holds only the animation's duration as LottieCompositionFactory read it from the JSON (first and last frame, frame rate); no layers are parsed and nothing is rendered. */
package com.airbnb.lottie;

public class LottieComposition {

    private final float duration;

    LottieComposition(float startFrame, float endFrame, float frameRate) {
        this.duration = (endFrame - startFrame) / frameRate * 1000f;
    }

    /** In milliseconds, as in Lottie. */
    public float getDuration() {
        return duration;
    }
}
