package launcher.guide;

/**
 * Part of a theme: the look of the theme's launcher widgets.
 */
public class ThemeWidgetSet {
}
