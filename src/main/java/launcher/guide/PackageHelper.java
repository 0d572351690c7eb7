package launcher.guide;

import android.content.Context;

/**
 * Package lookups for the rating prompt.
 */
public class PackageHelper {

    /**
     * The package of the store that installed this app, where a rating would go; null when it was
     * not installed from a store or the system does not know.
     */
    public static String getTargetPackage(Context context) {
        try {
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            return null;
        }
    }
}
