/*
 * Holds one long-press menu option as an action type, one of the ACTION_ constants, and serves as
 * that option view's tag.
 */
package launcher.guide;

public class ForceTouchAction {
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_DETAIL = 2;
    public static final int ACTION_ADD_DESKTOP_SHORTCUT = 3;
    public static final int ACTION_REMOVE_FROM_DESKTOP_ONLY = 4;
    public static final int ACTION_UNINSTALL = 5;

    public int actionType;

}
