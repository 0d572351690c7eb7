package launcher.guide;

/**
 * One entry of a PopupMenuWindow: its text, an optional icon (0 for none) and the id passed back
 * on a click.
 */
public class PopupMenuItem {
    public final int textRes;
    public final int iconRes;
    public final int itemId;

    public PopupMenuItem(int textRes, int iconRes, int itemId) {
        this.textRes = textRes;
        this.iconRes = iconRes;
        this.itemId = itemId;
    }
}
