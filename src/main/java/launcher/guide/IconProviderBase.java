package launcher.guide;

/**
 * Base of the theme's icon renderers. The icon style comes from loadSettings, once, and is kept
 * until reset().
 */
public abstract class IconProviderBase {
    private IconDrawer drawer;

    protected IconDrawer getDrawer() {
        if (drawer == null) {
            drawer = loadSettings();
        }
        return drawer;
    }

    /**
     * An empty style unless a subclass reads one from the theme.
     */
    protected IconDrawer loadSettings() {
        return new IconDrawer();
    }

    public void reset() {
        drawer = null;
    }
}
