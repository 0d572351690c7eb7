/*
 * Holds one placement's load settings in final fields, copied once from a Builder whose setters
 * each return the builder so calls can be chained before build().
 */
package launcher.guide;

/**
 * Load settings for one native ad placement, built by AdLoader.
 */
public class NativeAdOptions {
    private final long timeoutMs;
    private final boolean preload;
    private final boolean autoRefresh;
    private final String adKey;
    private final long cacheTimeMs;

    /**
     * Private, so Builder.build() is the only way to make one, and later setter calls on the same
     * builder do not reach an instance already built.
     */
    private NativeAdOptions(Builder builder) {
        this.timeoutMs = builder.timeoutMs;
        this.preload = builder.preload;
        this.autoRefresh = builder.autoRefresh;
        this.adKey = builder.adKey;
        this.cacheTimeMs = builder.cacheTimeMs;
    }

    public static class Builder {
        /**
         * Any setter left uncalled keeps its Java default: 0 for the timeout and cache time, false
         * for both switches, and null for the key.
         */
        private long timeoutMs;
        private boolean preload;
        private boolean autoRefresh;
        private String adKey;
        private long cacheTimeMs;

        public Builder setTimeoutMs(long timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public Builder setPreload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public Builder setAutoRefresh(boolean autoRefresh) {
            this.autoRefresh = autoRefresh;
            return this;
        }

        public Builder setAdKey(String adKey) {
            this.adKey = adKey;
            return this;
        }

        public Builder setCacheTimeMs(long cacheTimeMs) {
            this.cacheTimeMs = cacheTimeMs;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
