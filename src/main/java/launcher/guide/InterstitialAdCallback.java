package launcher.guide;

/**
 * Result of an interstitial load: the ad, or a feed result naming the event the load ended with.
 */
public interface InterstitialAdCallback {

    void onAdLoaded(InterstitialAd ad);

    void onFeedLoaded(NativeAd feed);
}
