package launcher.guide;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide settings handed to the smart-screen features at start: the feature provider
 * classes, the locale provider and the link handler.
 */
public class SdkConfig {
    private static SdkConfig instance;

    private final List<Class<?>> providerClasses = new ArrayList<>();
    private LocaleProvider localeProvider;
    private LinkHandler linkHandler;

    private SdkConfig() {
    }

    public static synchronized SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    public void registerProviderClass(Class<?> providerClass) {
        if (!providerClasses.contains(providerClass)) {
            providerClasses.add(providerClass);
        }
    }

    public void setLocaleProvider(LocaleProvider localeProvider) {
        this.localeProvider = localeProvider;
    }

    public void setLinkHandler(LinkHandler linkHandler) {
        this.linkHandler = linkHandler;
    }
}
