package launcher.guide;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Values the app declares about itself in its manifest.
 */
public class AppInfoUtils {

    /**
     * The "app_id" meta-data of the application, or defaultValue when it has none.
     */
    public static String getAppId(Context context, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get("app_id") != null) {
                return String.valueOf(metaData.get("app_id"));
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return defaultValue;
    }

    /**
     * Opens the system's details page of the package.
     */
    public static void showAppDetails(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
        }
    }
}
