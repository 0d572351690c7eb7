/*
 * Receives the itemId of the PopupMenuItem the user tapped.
 */
package launcher.guide;

public interface OnPopupItemClickListener {
    void onItemClick(int itemId);
}
