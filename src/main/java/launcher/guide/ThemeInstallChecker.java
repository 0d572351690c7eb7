package launcher.guide;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

/**
 * Tells whether a package is an installed launcher theme: an installed package whose resources
 * hold xml/appfilter, the icon mapping that ThemeHolder reads.
 */
public class ThemeInstallChecker {
    private final Context context;

    public ThemeInstallChecker(Context context) {
        this.context = context;
    }

    public boolean isInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(packageName);
            return res.getIdentifier("appfilter", "xml", packageName) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
