/*
 * Posts a status-bar notification that opens SetDefaultActivity when the launcher is not the
 * default home app but the previous check found that it was. It posts at most once per configured
 * repeat window. GuideManager.refreshNotifier supplies both flags. GuideController2 zeroes
 * lastNotifyTime whenever the launcher is default, so the next loss of default status can notify
 * at once.
 */
package launcher.guide;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.launcherdefault.activity.SetDefaultActivity;

public class DefaultLauncherNotifier {
    /**
     * Kept only in memory, so it starts at 0 in each process. At 0 the first eligible call
     * notifies, because space then equals the current epoch time.
     */
    public static long lastNotifyTime = 0L;

    public static DefaultLauncherNotifier create() {
        return new DefaultLauncherNotifier();
    }

    private DefaultLauncherNotifier() {

    }

    public void notifyIfNeeded(boolean isDefault, boolean hasShownGuide) {
        Context context = AppContextHolder.getApplication();

        long now = System.currentTimeMillis();
        long space = now - lastNotifyTime;
        // With the default of 4 hours, minSpace is 4 * 60 * 60 * 1000 = 14,400,000 ms.
        long minSpace = GuideConfig2.getRepeatHours() * 60L * 60 * 1000;
        // A negative space means the clock now reads earlier than the stored time. That also
        // allows a notification instead of waiting until the clock catches up.
        if (!isDefault && hasShownGuide && (space >= minSpace || space < 0)) {
            Resources res = context.getResources();
            String title = res.getString(R.string.launcher_default_gf_clear_alert_notify_title);
            String text = res.getString(R.string.launcher_default_gf_clear_alert_notify_content, res.getString(R.string.app_name));

            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            new NotificationCompat.Builder(context);

            int requestCode;
            // On API 19 exactly, an earlier matching PendingIntent is cancelled and rebuilt; on
            // other levels its extras are updated in place.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                requestCode = PendingIntent.FLAG_CANCEL_CURRENT;
            } else {
                requestCode = PendingIntent.FLAG_UPDATE_CURRENT;
            }
            Intent clickIntent = new Intent(context, SetDefaultActivity.class);
            // The source matches the impression event sent below.
            clickIntent.putExtra("extra_from_source", GuideStatEvent.DEFAULT_CLEANED_NOTIFICATION);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, clickIntent, requestCode);

            NotificationHelper.showNotificationWithActions(
                    257,
                    -1,
                    title,
                    text,
                    res.getString(R.string.launcher_default_gf_special_notify_btn),
                    null,
                    BitmapFactory.decodeResource(res, R.drawable.ic_launcher),
                    -1,
                    pendingIntent,
                    null,
                    true,
                    "apus_setup_default",
                    2,
                    true, false);

            GuideStatEvent.impression(GuideStatEvent.DEFAULT_CLEANED_NOTIFICATION).send();

            // 记录上次通知的时间
            lastNotifyTime = now;
        }
    }
}
