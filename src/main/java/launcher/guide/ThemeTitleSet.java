package launcher.guide;

/**
 * Part of a theme: the text styles of the theme's titles.
 */
public class ThemeTitleSet {
}
