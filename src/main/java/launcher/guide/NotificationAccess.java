package launcher.guide;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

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
}
