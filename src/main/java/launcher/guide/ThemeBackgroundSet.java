package launcher.guide;

/**
 * Part of a theme: the theme's background images.
 */
public class ThemeBackgroundSet {
}
