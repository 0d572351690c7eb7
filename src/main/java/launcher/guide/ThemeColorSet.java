package launcher.guide;

/**
 * Part of a theme: the theme's colors.
 */
public class ThemeColorSet {
}
