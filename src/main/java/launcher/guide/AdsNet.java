package launcher.guide;

import android.app.Application;

/**
 * Stand-in for the ads server module's entry point. No ad SDK is present: the config is kept and
 * no request is made.
 */
public class AdsNet {
    private static AdsNetConfig config;

    public static void init(Application application, AdsNetConfig netConfig) {
        config = netConfig;
    }
}
