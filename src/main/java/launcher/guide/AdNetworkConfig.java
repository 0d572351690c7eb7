/*
 * Collects the app's channel, app code and version through a builder that writes straight into one
 * config object.
 */
package launcher.guide;

/**
 * The app's identity for the ads network: channel, app code and version.
 */
public class AdNetworkConfig {
    private String channelId;
    private String appCode;
    private String version;

    public static class Builder {
        private final AdNetworkConfig config = new AdNetworkConfig();

        public Builder setChannelId(String channelId) {
            config.channelId = channelId;
            return this;
        }

        public Builder setAppCode(String appCode) {
            config.appCode = appCode;
            return this;
        }

        public Builder setVersion(String version) {
            config.version = version;
            return this;
        }

        public AdNetworkConfig build() {
            // Returns the builder's own instance, so setters called after build still change that
            // returned config.
            return config;
        }
    }
}
