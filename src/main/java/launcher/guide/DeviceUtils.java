package launcher.guide;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import java.util.List;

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

    /**
     * Whether updating the preset wallpaper data is switched off, a remote config value that is
     * off unless set to 1.
     */
    public static boolean isPresetUpdateDisabled(Context context) {
        return ConfigValues.getInt("preset_update_disable", 0) == 1;
    }

    /**
     * The notification cleaner has started cleaning, so it counts as switched on from now
     * (NotificationAccess.isConfigured).
     */
    public static void handleCleanStart(Context context) {
        GuidePrefs.putBoolean("clean_scene_sp", context, "sp_key_notify_cleaner_enabled", true);
    }

    /**
     * The package of the home app the system starts for the home intent, or null when the user
     * has not chosen one.
     */
    public static String getDefaultLauncherPackage(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return null;
        }
        return info.activityInfo.packageName;
    }

    /**
     * Every activity that can be the home screen.
     */
    public static List<ResolveInfo> getHomeActivities(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    /**
     * Whether this launcher is the home app the system starts for the home intent.
     */
    public static boolean isDefaultLauncher(Context context) {
        return context.getPackageName().equals(getDefaultLauncherPackage(context));
    }

    /**
     * This launcher's home activity.
     */
    public static ComponentName getLauncherComponent(Context context) {
        return new ComponentName(context.getPackageName(),
                "com.bellara.project_xal.launcher.LauncherActivity");
    }

    /**
     * Starts this launcher's home activity with the given activity options (may be null).
     */
    public static void startLauncher(Context context, Bundle options) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(getLauncherComponent(context));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent, options);
        } catch (Exception e) {
        }
    }

    /**
     * Whether the device can run live wallpapers.
     */
    public static boolean isLiveWallpaperSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER);
    }

    /**
     * Whether the user lets this app post notifications.
     */
    public static boolean canNotify(Context context) {
        android.app.NotificationManager nm = (android.app.NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm != null && nm.areNotificationsEnabled();
    }
}
