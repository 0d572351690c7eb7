package launcher.guide;

/**
 * Long presses and deletions on the search history card's keywords.
 */
public interface OnHistoryItemListener {
    void onItemLongPress();

    void onItemDelete(HistoryItem item);
}
