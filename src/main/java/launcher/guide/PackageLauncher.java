package launcher.guide;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Opens an installed app by its launch intent.
 */
public final class PackageLauncher {

    private PackageLauncher() {
    }

    /**
     * False when the context or package is missing, the package has no launcher activity, or
     * starting it fails.
     */
    public static boolean launchPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
