package launcher.guide;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the count badge of the launcher's built-in entries on the home screen and in folders, e.g.
 * the number of held notifications on the notification cleaner (-37). The model hands it the
 * items it has bound.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class BadgeController {
    /**
     * A count badge (BadgeCounter type 20) at the icon's top right corner.
     */
    private static final int TYPE_COUNT = 20;
    private static final int CORNER_TOP_RIGHT = 1;

    private final List<LauncherItem> items;

    public BadgeController(List<LauncherItem> items) {
        this.items = items;
    }

    /**
     * Replaces the count badge of every item of that entry (itemType is the entry's negative
     * allocation id); a count of 0 or less removes it. The items' views are told to redraw.
     */
    public void updateBadge(int allocationId, int count) {
        for (LauncherItem item : new ArrayList<>(items)) {
            if (item.itemType == allocationId) {
                setCount(item, count);
            }
            if (item.contents != null) {
                for (Object content : new ArrayList<>(item.contents)) {
                    if (content instanceof LauncherItem && ((LauncherItem) content).itemType == allocationId) {
                        setCount((LauncherItem) content, count);
                    }
                }
            }
        }
    }

    private void setCount(LauncherItem item, int count) {
        List<BadgeCounter> counters = item.getCounters();
        for (int i = counters.size() - 1; i >= 0; i--) {
            if (counters.get(i).getType() == TYPE_COUNT) {
                counters.remove(i);
            }
        }
        if (count > 0) {
            counters.add(new BadgeCounter(TYPE_COUNT, CORNER_TOP_RIGHT, count));
        }
        item.refreshState();
    }
}
