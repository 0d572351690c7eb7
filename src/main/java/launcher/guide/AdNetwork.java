package launcher.guide;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the ads network SDK's entry point. No ad SDK is present: the options are kept and
 * no ad is ever requested or loaded.
 */
public class AdNetwork {
    private static AdNetworkOptions options;

    public static void init(Application application, AdNetworkOptions networkOptions, String packageName) {
        options = networkOptions;
    }

    public static void start(Context context) {
    }
}
