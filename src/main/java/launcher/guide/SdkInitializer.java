/*
 * Wires the SDK's shared configuration: a provider class, an event bridge, a locale provider and a
 * link handler that routes links to NewsRouter. It also reads the performance-center switch.
 */
package launcher.guide;

import android.content.Context;

import java.util.Locale;

public class SdkInitializer {

    public static void init() {
        SdkConfig.getInstance().registerProviderClass(ScreenStateProvider.class);
        FunctionGuideManager.getInstance().setEventBridge(new EventBridge());
        SdkConfig.getInstance().setLocaleProvider(new LocaleProvider() {
            @Override
            public Locale getLocale() {
                // The locale is read on every call, so a change to the device default is picked up
                // without calling init again.
                return Locale.getDefault();
            }
        });
        SdkConfig.getInstance().setLinkHandler(new LinkHandler() {
            @Override
            public void handle(Context context, String link) {
                NewsRouter.open(context, link);
            }
        });
    }

    public static boolean isPerformanceCenterEnabled() {
        // Reads the flag from the application-wide context; it is false until something stores
        // true.
        return PrefsUtil.getBoolean(AppContextHolder.getContext(), "sp_key_performance_center_enabled", false);
    }
}
