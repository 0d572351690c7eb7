package launcher.guide;

import android.content.Context;

/**
 * The horizon (discovery) module's setup, given its config once at start.
 */
public class HorizonModule {
    private static HorizonConfig config;

    public static void init(Context context, HorizonConfig moduleConfig) {
        config = moduleConfig;
    }
}
