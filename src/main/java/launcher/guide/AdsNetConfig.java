package launcher.guide;

import android.app.Application;

/**
 * Settings for the ads network module: the app's identity given at construction, and the server
 * host and ids that a subclass supplies. Plain data: no ad SDK is available to use it.
 */
public abstract class AdsNetConfig {
    public boolean enabled;

    private final Application application;
    private final String sdkSrvAbb;
    private final String version;
    private final int versionCode;
    private final boolean useCache;

    public AdsNetConfig(Application application, String sdkSrvAbb, String version, int versionCode,
                        boolean useCache) {
        this.application = application;
        this.sdkSrvAbb = sdkSrvAbb;
        this.version = version;
        this.versionCode = versionCode;
        this.useCache = useCache;
    }

    public abstract String getServerHost();

    public abstract String getClientId();

    public abstract String getChannelId();
}
