/*
 * Holds one list's loaded apps, banner entries and subject entries. BaseListFragment creates one
 * per view.
 */
package launcher.guide;

import java.util.ArrayList;
import java.util.List;

public class PageData {
    public final AppItemQueue dataSource = new AppItemQueue();
    public final List<AppItem> items = new ArrayList<AppItem>();
    public final List<AppAttribute> subjects = new ArrayList<AppAttribute>();

}
