package launcher.guide;

/**
 * The measures ItemLayoutHelper reads: the item's origin and bottom, the icon's box, the badge's
 * x, and the label's maximum width and line count.
 */
public class IconLayoutConfig {
    public int itemX;
    public int itemY;
    public int itemBottom;
    public int iconLeft;
    public int iconTop;
    public int iconWidth;
    public int iconHeight;
    public int badgeX;
    public int maxWidth;
    public int maxLines;
}
