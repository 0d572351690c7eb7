/*
 * Holds a load timeout in milliseconds and an ad key for one interstitial placement. Chained
 * builder setters collect them, and build hands the builder to the private constructor, which
 * copies both. An unset timeout stays 0 and an unset key stays null.
 */
package launcher.guide;

/**
 * Load settings for one interstitial ad placement, built by AdLoader.
 */
public class InterstitialAdOptions {
    private final long timeoutMs;
    private final String adKey;

    private InterstitialAdOptions(Builder builder) {
        this.timeoutMs = builder.timeoutMs;
        this.adKey = builder.adKey;
    }

    public static class Builder {
        private long timeoutMs;
        private String adKey;

        public Builder setTimeoutMs(long timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public Builder setAdKey(String adKey) {
            this.adKey = adKey;
            return this;
        }

        public InterstitialAdOptions build() {
            return new InterstitialAdOptions(this);
        }
    }
}
