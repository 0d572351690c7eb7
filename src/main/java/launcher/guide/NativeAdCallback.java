package launcher.guide;

/**
 * Result of a native ad load: the ad, or a feed result naming the event the load ended with.
 */
public interface NativeAdCallback {

    void onAdLoaded(NativeAdData data);

    void onFeedLoaded(NativeAd feed);
}
