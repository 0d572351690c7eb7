package launcher.guide;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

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
}
