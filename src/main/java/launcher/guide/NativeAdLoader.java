package launcher.guide;

import android.content.Context;

/**
 * Stand-in for the native ad loader of the ad SDK, which the project does not have: a load never
 * brings an ad, so the callback is never called and no ad view is shown.
 */
public class NativeAdLoader {
    private final String placement;
    private final String placementId;
    private final NativeAdOptions options;
    private NativeAdCallback listener;

    private NativeAdLoader(Builder builder) {
        this.placement = builder.placement;
        this.placementId = builder.placementId;
        this.options = builder.options;
    }

    public void setListener(NativeAdCallback listener) {
        this.listener = listener;
    }

    /**
     * No ad SDK: nothing is requested and nothing loads.
     */
    public void load() {
    }

    public boolean isLoading() {
        return false;
    }

    public void destroy() {
        listener = null;
    }

    public static class Builder {
        private final String placement;
        private final String placementId;
        private NativeAdOptions options;

        public Builder(Context context, String placement, String placementId) {
            this.placement = placement;
            this.placementId = placementId;
        }

        public Builder setOptions(NativeAdOptions options) {
            this.options = options;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
