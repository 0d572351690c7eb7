package launcher.guide;

/**
 * Part of a theme: the look of the theme's boost widget.
 */
public class ThemeBoostSet {
}
