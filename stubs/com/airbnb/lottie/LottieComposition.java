/* Stand-in for Lottie's LottieComposition (an AAR that Maven can't put on the class path): the type that LottieAnimationView.setComposition takes. This stand-in parses and renders nothing, so the composition carries no data. */
package com.airbnb.lottie;

public class LottieComposition {
}
