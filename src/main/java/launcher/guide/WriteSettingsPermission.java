package launcher.guide;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The permission to change system settings (brightness, rotation, ringer), which the user grants
 * on a system screen from Android 6.0 and which is held by default before.
 */
public class WriteSettingsPermission {

    public static boolean isGranted(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }
}
