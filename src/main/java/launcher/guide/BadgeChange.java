package launcher.guide;

import java.util.ArrayList;

/**
 * Base of the launcher's items: the listeners told about changes to the item, and the items it
 * contains (null unless the item is a container such as a folder).
 */
@SuppressWarnings("rawtypes")
public abstract class BadgeChange<TContentItem extends BaseChessItem, TItemListener extends ChessItemListener> {
    private final ArrayList<TItemListener> listeners = new ArrayList<>();

    public ArrayList<TContentItem> contents;

    public ArrayList<TItemListener> getListeners() {
        return listeners;
    }
}
