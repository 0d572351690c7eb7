package launcher.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The usage access that the smart screen needs to know which apps are in use. Whether it has
 * been granted is DeviceCompat.isSupportedDevice.
 */
public class SmartScreenHelper {

    /**
     * Usage access exists from Lollipop on.
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Opens the system's usage access screen, in the settings package chosen with
     * SettingsLauncher.setTargetPackage when that package has the screen. Returns false when no
     * screen could be started.
     */
    public static boolean openSettings(Activity activity, boolean newTask) {
        if (activity == null) {
            return false;
        }
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        String targetPackage = SettingsLauncher.getTargetPackage();
        if (!TextUtils.isEmpty(targetPackage)) {
            Intent targeted = new Intent(intent).setPackage(targetPackage);
            if (targeted.resolveActivity(activity.getPackageManager()) != null) {
                intent = targeted;
            }
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
