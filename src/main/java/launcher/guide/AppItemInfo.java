package launcher.guide;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * An app as the launcher lists it: its launcher activity, the intent that starts it, its icon and
 * when it was installed. The title and the place it sits come from LauncherItem.
 */
public class AppItemInfo extends LauncherItem {
    public ComponentName componentName;
    public String packageName;
    public Intent intent;
    /**
     * The key that tells the app's intent apart (ComponentBadgeItem.getIntentKey).
     */
    public String intentKey;
    /**
     * The icon as a resource of some package; null when the icon comes from the app itself.
     */
    public Intent.ShortcutIconResource iconResource;
    /**
     * For the launcher's built-in entries, the entry's negative allocation id; else 0.
     */
    public int allocationId;
    public Bitmap icon;
    /**
     * First install time of the package.
     */
    public long downloadTime;

    public AppItemInfo() {
    }

    /**
     * The launcher has no way to hide an app, so none is hidden.
     */
    public boolean isHidden() {
        return false;
    }

    /**
     * A copy of info's app and place; the intent is copied too.
     */
    public AppItemInfo(AppItemInfo info) {
        id = info.id;
        itemType = info.itemType;
        subType = info.subType;
        container = info.container;
        screenId = info.screenId;
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
        minSpanX = info.minSpanX;
        minSpanY = info.minSpanY;
        setTitle(info.getTitle());
        componentName = info.componentName;
        packageName = info.packageName;
        intent = info.intent != null ? new Intent(info.intent) : null;
        icon = info.icon;
        downloadTime = info.downloadTime;
    }
}
