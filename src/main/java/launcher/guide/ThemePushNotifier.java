/*
 * Turns a theme push message into a system notification that opens the theme detail screen.
 * notifyTheme drops null input. showThemeNotification builds an intent carrying a ThemeBean and a
 * source code, wraps it in a PendingIntent, and posts a notification using the message's title and
 * text.
 */
package launcher.guide;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanvavik.emo_launcher.R;
import com.elbelix.customize.activity.ThemeDetailActivity;
import com.elbelix.customize.requests.bean.ThemeBean;

import androidx.core.app.NotificationCompat;

/**
 * 处理主题推送的通知消息
 */
public class ThemePushNotifier {

    /**
     * Incremented before each post, so every notification gets a new id and does not replace the
     * previous one. It is not persisted, so it restarts at 1 in each new process.
     */
    private static int notificationId = 0;

    public static void notifyTheme(NotificationItem data, Context context) {
        if (data == null || context == null) {
            Log.i("push", "主题推送消息不能为空");
            return;
        }
        showThemeNotification(context, data);
    }

    public static void showThemeNotification(Context context, NotificationItem data) {
        notificationId++;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, ThemeDetailActivity.class);
        ThemeBean themeInfo = new ThemeBean();
        // The theme id is a fixed constant, not taken from the push message.
        themeInfo.setId(7198);
        Bundle mBundle = new Bundle();
        mBundle.putParcelable(ThemeBean.class.getName(), themeInfo);
        // Source code passed to the detail screen under the key "from".
        mBundle.putInt("from", 6);
        intent.putExtras(mBundle);
        // Request code 0 with FLAG_UPDATE_CURRENT means all these notifications share one
        // PendingIntent, whose extras are replaced on each build.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "apus_notification")
                .setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true)
                .setContentTitle(data.getTitle())
                .setContentText(data.getContent())
                .setContentIntent(contentIntent);
        // Posted under the counter's new value, so earlier theme notifications stay visible.
        notificationManager.notify(notificationId, notification.build());
    }
}
