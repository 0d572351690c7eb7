package launcher.guide;

/**
 * The multi-inline (in-page content) module's setup, given its config once at start.
 */
public class MultiInlineModule {
    private static MultiInlineConfig config;

    public static void init(MultiInlineConfig moduleConfig) {
        config = moduleConfig;
    }
}
