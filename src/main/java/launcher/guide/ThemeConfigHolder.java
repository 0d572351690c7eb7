/*
 * A lazily created, synchronized singleton IconProviderBase that loads its settings from the
 * iconDrawer of ThemeManager2's current text config; ThemeManager2.reset resets it too.
 */
package launcher.guide;

public class ThemeConfigHolder extends IconProviderBase {
    private static ThemeConfigHolder instance;

    private ThemeConfigHolder() {

    }

    public static synchronized ThemeConfigHolder getInstance() {
        if (instance == null) {
            instance = new ThemeConfigHolder();
        }
        return instance;
    }

    @Override
    protected IconDrawer loadSettings() {
        ThemeTextConfig textConfig = ThemeManager2.getInstance().getTextConfig();
        return textConfig.iconDrawer;
    }
}
