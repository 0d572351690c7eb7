package launcher.guide;

/**
 * A loaded theme: the data it supplies.
 */
public class ThemeHolder {
    ThemeData themeData;

    public ThemeData getThemeData() {
        return themeData;
    }
}
