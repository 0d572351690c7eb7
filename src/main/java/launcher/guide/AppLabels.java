/*
 * Looks up the label an installed package shows to users through PackageManager, and returns the
 * package name itself when the package is not found, has no application info, or any step throws.
 */
package launcher.guide;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppLabels {
    public static String getAppLabel(Context context, String pkg) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    pkg, 0);
            if (null != info && null != info.applicationInfo) {
                return info.applicationInfo.loadLabel(pm).toString();
            }
        } catch (Exception e) {
        }
        return pkg;
    }
}
