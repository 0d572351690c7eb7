package launcher.guide;

/**
 * Whether the smart screen shows its news card.
 */
public class NewsConfig {
    private final boolean enabled;

    public NewsConfig(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
