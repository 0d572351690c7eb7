package launcher.guide;

import android.content.Context;

/**
 * Stand-in for the interstitial ad of the ad SDK, which the project does not have: a load never
 * brings an ad, so the ad is never ready to show.
 */
public class InterstitialAd {
    private final String placement;
    private final String placementId;
    private final InterstitialAdOptions options;
    private boolean destroyed;
    private InterstitialAdCallback listener;

    private InterstitialAd(Builder builder) {
        this.placement = builder.placement;
        this.placementId = builder.placementId;
        this.options = builder.options;
    }

    /**
     * No ad SDK: nothing is requested and nothing loads.
     */
    public void load() {
    }

    public void cancelLoad() {
    }

    public void setListener(InterstitialAdCallback listener) {
        this.listener = listener;
    }

    /**
     * Where the ad came from. No ad ever loads, so the source id stays unset.
     */
    public AdInfo getAdInfo() {
        return new AdInfo();
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isLoading() {
        return false;
    }

    /**
     * With no ad loaded there is nothing fresh to show.
     */
    public boolean isExpired() {
        return true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isShown() {
        return false;
    }

    public static class AdInfo {
        public String sourceId;
    }

    public static class Builder {
        private final String placement;
        private final String placementId;
        private InterstitialAdOptions options;

        public Builder(Context context, String placement, String placementId) {
            this.placement = placement;
            this.placementId = placementId;
        }

        public Builder setOptions(InterstitialAdOptions options) {
            this.options = options;
            return this;
        }

        public InterstitialAd build() {
            return new InterstitialAd(this);
        }
    }
}
