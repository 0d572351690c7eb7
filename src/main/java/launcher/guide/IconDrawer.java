package launcher.guide;

/**
 * A theme's icon style. cornerStyle 1 asks for rectangular folder backgrounds.
 */
public class IconDrawer {
    public int cornerStyle;
}
