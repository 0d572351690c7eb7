/*
 * One entry in the share row: an app's label, package name, icon and whitelist position, or a
 * hand-built "more" entry with no package.
 */
package launcher.guide;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public class ShareTarget {
    public CharSequence label;
    public String packageName;
    public Drawable icon;
    public int sortOrder;

    public ShareTarget() {
    }

    public ShareTarget(PackageManager pm, ResolveInfo info, int sortOrder) {
        packageName = info.activityInfo.packageName;
        this.sortOrder = sortOrder;
        try {
            label = info.loadLabel(pm);
        } catch (Throwable t) {
        }
        try {
            icon = info.loadIcon(pm);
        } catch (Throwable t) {
        }
    }

    @Override
    public boolean equals(Object o) {
        ShareTarget s = (ShareTarget) o;
        return packageName.equals(s.packageName);
    }
}
