package launcher.guide;

/**
 * An item with an app's icon: an app in the list (AppItemInfo) or a shortcut on the home screen
 * (ComponentBadgeItem). It knows the app's package and how its HD icon is chosen.
 */
@SuppressWarnings("rawtypes")
public class BadgeItem<TContentItem extends BaseChessItem, TItemListener extends ChessItemListener>
        extends LauncherItem<TContentItem, TItemListener> {
    public String packageName;
    /**
     * True when the item starts its package without naming a component, so no package icon
     * stands for it.
     */
    public boolean nullComponent;
    /**
     * Whether the launcher's HD icon may replace the app's own icon.
     */
    public boolean hdIconEnabled = true;

    public boolean isHdIconEnabled() {
        return hdIconEnabled;
    }
}
