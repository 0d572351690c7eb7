package launcher.guide;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import java.util.List;

/**
 * The notification cleaner module: the launcher gives it its settings and callbacks (a Config)
 * once at start.
 */
public class NotificationModule {
    private static Config config;

    public static void init(Config moduleConfig) {
        config = moduleConfig;
    }

    /**
     * Null until init.
     */
    public static Config getConfig() {
        return config;
    }

    /**
     * What the launcher does for the cleaner.
     */
    public interface Config {
        void onStartCleaning(Context context);

        void openCleanResult(Context context, int cleanResult, int cleanState);

        void requestNotificationAccess();

        void openAppSettings(Context context, String pkgName);

        Drawable getAppIcon(Context context, String pkgName);

        List<NotificationAppItem> getNotificationItems(Context context);

        /**
         * The listener service's class name while access is granted, else null.
         */
        String getNotificationServiceName();

        void showNotificationAds();

        Class<? extends Service> getServiceClass();

        boolean isCleanerEnabled(Context context);

        boolean showCleanNotification(Context context, RemoteViews customizedView, int iconResId,
                                      PendingIntent pendingIntent);

        boolean cancelCleanNotification(Context context);

        void registerEventBus();
    }
}
