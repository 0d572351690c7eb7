package launcher.guide;

/**
 * What the ads network is started with: its config and the filter that may refuse ads.
 */
public class AdNetworkOptions {
    private AdFilterRule filter;
    private AdNetworkConfig config;

    public static class Builder {
        private final AdNetworkOptions options = new AdNetworkOptions();

        public Builder setFilter(AdFilterRule filter) {
            options.filter = filter;
            return this;
        }

        public Builder setConfig(AdNetworkConfig config) {
            options.config = config;
            return this;
        }

        public AdNetworkOptions build() {
            return options;
        }
    }
}
