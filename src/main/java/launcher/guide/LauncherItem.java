package launcher.guide;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * An item placed in the launcher: its type, where it sits (container, screen, cell) and how many
 * cells it spans, and its title.
 */
@SuppressWarnings("rawtypes")
public class LauncherItem<TContentItem extends BaseChessItem, TItemListener extends ChessItemListener>
        extends BaseChessItem<TContentItem, TItemListener> {
    public long id = -1;
    public int itemType;
    public int subType;
    public long container = -1;
    public long screenId = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public int minSpanX = 1;
    public int minSpanY = 1;
    /**
     * The user (profile) the item belongs to; items read from the database get the current user.
     */
    public LauncherUser user;
    public int sortOrder;
    /**
     * Where the item was dropped (x, y) in its container, or null when it was not dropped there.
     */
    public int[] dropPos;
    private CharSequence title;
    private final ArrayList<BadgeCounter> counters = new ArrayList<>();

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }

    /**
     * The badges drawn on the item's icon; callers add and remove entries in place.
     */
    public List<BadgeCounter> getCounters() {
        return counters;
    }

    /**
     * Writes the item's place to the database row; subclasses add their own columns.
     */
    void fillContentValues(Context context, ContentValues values) {
        values.put("itemType", itemType);
        values.put("subType", subType);
        values.put("container", container);
        values.put("screen", screenId);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        values.put("sortOrder", sortOrder);
    }

    /**
     * Called once the item (and, for a container, its contents) has been read from the database.
     */
    public void onLoadComplete() {
        if (user == null) {
            user = LauncherUser.myUserHandle();
        }
    }

    /**
     * Tells the listeners that the item's state changed, so its views redraw.
     */
    public void refreshState() {
        ArrayList<TItemListener> listeners = getListeners();
        for (int i = 0, size = listeners.size(); i < size; i++) {
            listeners.get(i).onItemChanged(this, 0, null);
        }
    }
}
