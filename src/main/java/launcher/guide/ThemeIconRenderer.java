package launcher.guide;

/**
 * Lazily created singleton icon renderer whose drawing settings come from ThemeManager2's settings
 * config on each getDrawer call.
 */
public class ThemeIconRenderer extends IconProviderBase {
    private static ThemeIconRenderer instance;

    public static synchronized ThemeIconRenderer getInstance() {
        if (instance == null) {
            instance = new ThemeIconRenderer();
        }

        return instance;
    }

    private ThemeIconRenderer() {

    }

    @Override
    protected IconDrawer getDrawer() {
        return ThemeManager2.getInstance().getSettingsConfig();
    }
}
