package launcher.guide;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * Facts about the device and the app's identity that the requests and the launcher features use.
 */
public class DeviceUtils {

    /**
     * The app's client id, made once and kept (see AppState).
     */
    public static String getClientId(Context context) {
        return AppState.getClientId();
    }

    public static String getChannelId(Context context) {
        return AppState.getChannelId();
    }

    /**
     * This build has no sub-channel, so it is empty.
     */
    public static String getSubChannel(Context context) {
        return "";
    }

    /**
     * True on screens of the small size class.
     */
    public static boolean isSmallScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    /**
     * True when the user has restricted this app's background work (Android 9 and later).
     */
    public static boolean isRestricted(Context context) {
        if (Build.VERSION.SDK_INT < 28) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isBackgroundRestricted();
    }
}
