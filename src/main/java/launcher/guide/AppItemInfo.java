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
    public Bitmap icon;
    /**
     * First install time of the package.
     */
    public long downloadTime;

    public AppItemInfo() {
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
