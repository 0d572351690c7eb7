/*
 * Named group of app items, update items and attributes. All three lists start empty, never null.
 */
package launcher.guide;

import java.util.ArrayList;
import java.util.List;

public class AppListBundle {
    public String name;
    public List<AppItem> apps = new ArrayList<>();
    public List<AppItem> updates = new ArrayList<>();
    public List<AppAttribute> attributes = new ArrayList<>();
}
