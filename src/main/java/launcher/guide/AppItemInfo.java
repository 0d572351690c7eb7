package launcher.guide;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

import java.util.List;

/**
 * An app as the launcher lists it: its launcher activity, the intent that starts it, its icon and
 * when it was installed. The title and the place it sits come from LauncherItem.
 */
public class AppItemInfo extends BadgeItem {
    public ComponentName componentName;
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
     * The label read out for the app (its title as the icon cache loaded it).
     */
    public CharSequence displayLabel;
    /**
     * True while the icon is a low resolution stand-in to be replaced.
     */
    public boolean lowResIcon;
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
     * True when the app carries the "no entrance" badge (BadgeCounter type 42): it has no screen
     * of its own to open.
     */
    public boolean hasNoEntrance() {
        return hasCounter(42);
    }

    /**
     * True while the app carries the "newly installed" badge (BadgeCounter type 50).
     */
    public boolean isNew() {
        return hasCounter(50);
    }

    /**
     * Takes the "newly installed" badge off the app.
     */
    @SuppressWarnings("unchecked")
    public void markSeen() {
        List<BadgeCounter> counters = getCounters();
        for (int i = counters.size() - 1; i >= 0; i--) {
            if (counters.get(i).getType() == 50) {
                counters.remove(i);
            }
        }
        refreshState();
    }

    @SuppressWarnings("unchecked")
    private boolean hasCounter(int type) {
        for (BadgeCounter counter : (List<BadgeCounter>) getCounters()) {
            if (counter.getType() == type) {
                return true;
            }
        }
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
