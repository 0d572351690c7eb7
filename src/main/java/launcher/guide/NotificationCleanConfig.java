package launcher.guide;

/**
 * The notification cleaner's remote settings, read through the provider the launcher installs.
 */
public class NotificationCleanConfig {
    private static final NotificationCleanConfig instance = new NotificationCleanConfig();

    private Provider provider;

    public static NotificationCleanConfig getInstance() {
        return instance;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    /**
     * Off until a provider is installed.
     */
    public boolean isEnabled() {
        return provider != null && provider.isEnabled();
    }

    /**
     * The most notifications the cleaner keeps; 500 until a provider is installed.
     */
    public int getThreshold() {
        return provider != null ? provider.getThreshold() : 500;
    }

    public interface Provider {
        int getThreshold();

        boolean isEnabled();
    }
}
