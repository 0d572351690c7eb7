package launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.lib.notification.nc.NotificationCleanActivity;

/**
 * Whether the notification cleaner can work: the platform's notification access, whether the user
 * granted it to this app, and whether the cleaner is switched on.
 */
public class NotificationAccess {

    /**
     * Notification listeners exist from Android 4.3 (API 18).
     */
    public static boolean isAvailable() {
        return Build.VERSION.SDK_INT >= 18;
    }

    /**
     * True when this app is among the enabled notification listeners.
     */
    public static boolean hasAccess(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        return !TextUtils.isEmpty(listeners) && listeners.contains(context.getPackageName());
    }

    /**
     * True once the user has switched the notification cleaner on.
     */
    public static boolean isConfigured(Context context) {
        return GuidePrefs.getBoolean("clean_scene_sp", context, "sp_key_notify_cleaner_enabled", false);
    }

    /**
     * Opens the system screen where the user grants notification access.
     */
    public static void requestAccess(Context context) {
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens a cleaner page (CleanerLinks): while access is granted the notification cleaner's
     * list, else the system screen where the user grants it.
     */
    public static void open(Context context, String page) {
        if (hasAccess(context)) {
            NotificationCleanActivity.start(context);
        } else {
            requestAccess(context);
        }
    }
}
