/*
 * Decides whether the emoji feature may be shown by combining a device support check with an
 * overlay permission check. canShowEmoji asks both, and it only asks about the overlay when the
 * device passes.
 */
package launcher.guide;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.taldario.lib.emoji.openApi.EmojiApi;

public class EmojiPermissionChecker {

    /**
     * <p>检查显示Emoji相关的环境是否OK</p>
     */
    public static boolean canShowEmoji(Context context) {
        return isDeviceSupported(context) && hasOverlayPermission(context);
    }

    public static boolean hasOverlayPermission(Context context) {
        // Below API 23 there is no runtime overlay permission to ask for, so the method falls
        // through and returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            EmojiAvailability availability = EmojiApi.get().getPhoneDeviceMatch();
            if (availability != null) {
                boolean isAvailable = availability.isAvailable();
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                int result = appOpsManager.checkOpNoThrow("android:system_alert_window", android.os.Process.myUid(), context.getPackageName());
                boolean canDrawOverlay = Settings.canDrawOverlays(context);
                if (isAvailable) {

                    // This early true needs API 26 or higher, a device match reporting available,
                    // the app op at MODE_ALLOWED and Settings.canDrawOverlays, all at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                            (result == AppOpsManager.MODE_ALLOWED) &&
                            canDrawOverlay) {
                        //OK
                        return true;
                    }
                }
            }

            // When the stricter check above does not pass, the answer rests on
            // Settings.canDrawOverlays alone.
            if (!Settings.canDrawOverlays(context)) {
                //NO
                return false;
            }
        }
        //OK
        return true;
    }

    public static boolean isDeviceSupported(Context context) {
        boolean availableDevice = false;

        // The result is just the answer of DeviceCompat.isSupportedDevice.
        availableDevice = DeviceCompat.isSupportedDevice(context);
        if (availableDevice) {
            return true;
        } else {
            return false;
        }
    }
}
