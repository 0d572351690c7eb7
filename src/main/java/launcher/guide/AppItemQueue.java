/*
 * List model of AppItems that also indexes each added item by package name, so membership checks
 * by package are map lookups.
 */
package launcher.guide;

import android.util.Log;

import java.util.HashMap;

public class AppItemQueue extends BaseListModel<AppItem> {
    private final HashMap<String, AppItem> itemsByPackage = new HashMap<>();
    private boolean debugLogging = false;

    @Override
    protected void onItemAdded(AppItem item) {
        super.onItemAdded(item);
        if (debugLogging) {
            Log.v("AppItemModel", "In queue for package = " + item.packageName);
        }

        // A later item with the same package name replaces the earlier one in this index.
        itemsByPackage.put(item.packageName, item);
    }

    public boolean containsPackage(String packageName) {
        return itemsByPackage.containsKey(packageName);
    }
}
