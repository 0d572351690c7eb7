/*
 * Runs one native ad load for a placement and hands its result to an AdResultListener. Either
 * result first cancels the loader, so isRequesting is already false when the listener is told.
 */
package launcher.guide;

import java.util.ArrayList;
import java.util.List;

public class SingleAdRequest {
    private AdResultListener listener;
    private NativeAdLoader nativeAd;
    /**
     * The single ad is wrapped in a one-element list so both request types report through
     * onAdsLoaded.
     */
    private NativeAdCallback callback = new NativeAdCallback() {
        @Override
        public void onAdLoaded(NativeAdData data) {
            SingleAdRequest.this.cancel();
            List ads = new ArrayList();
            ads.add(data);
            if (SingleAdRequest.this.listener != null) {
                SingleAdRequest.this.listener.onAdsLoaded(ads);
            }

        }

        @Override
        public void onFeedLoaded(NativeAd feed) {
            SingleAdRequest.this.cancel();
            if (SingleAdRequest.this.listener != null) {
                SingleAdRequest.this.listener.onFeedLoaded(feed);
            }

        }
    };

    public SingleAdRequest(AdResultListener listener) {
        this.listener = listener;
    }

    public boolean requestAd(String placementId, int count) {
        // The count argument is not used; each call creates a new loader that takes the place of
        // the field's current one.
        this.nativeAd = AdLoader.loadNativeAd(AppContextHolder.getContext(), placementId);
        if (this.nativeAd == null) {
            return false;
        } else {
            this.nativeAd.setListener(this.callback);
            this.nativeAd.load();
            return true;
        }
    }

    public boolean isRequesting() {
        return this.nativeAd != null && this.nativeAd.isLoading();
    }

    /**
     * Clears the listener before destroying so this object stops receiving the loader's callbacks,
     * and nulls the field so isRequesting returns false.
     */
    public void cancel() {
        if (this.nativeAd != null) {
            this.nativeAd.setListener((NativeAdCallback)null);
            this.nativeAd.destroy();
            this.nativeAd = null;
        }

    }
}
