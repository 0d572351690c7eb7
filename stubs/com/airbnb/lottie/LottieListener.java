/* Stand-in for Lottie's LottieListener (an AAR that Maven can't put on the class path): receives the result of a LottieTask. */
package com.airbnb.lottie;

public interface LottieListener<T> {
    void onResult(T result);
}
