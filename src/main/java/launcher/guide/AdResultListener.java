/*
 * Receives a load's result: a list of native ads or a feed.
 */
package launcher.guide;

import java.util.List;

public interface AdResultListener {

    void onAdsLoaded(List<NativeAdData> adList);

    void onFeedLoaded(NativeAd feed);
}
