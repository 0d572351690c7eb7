/*
 * Posts one notification per message, with its title and text, on a fixed channel; when the
 * message carries a deep link, a tap opens it in this app's own activities, and without one the
 * notification gets no tap action.
 */
package launcher.guide;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lanvavik.emo_launcher.R;

import androidx.core.app.NotificationCompat;

/**
 * Shows the notification of a pushed emoji pack; tapping it opens the message's deep link.
 */
public class EmojiNotifier {
    /**
     * Raised before each post, so the first notification gets 5001; a fresh id on every call keeps
     * earlier notifications from being replaced.
     */
    private static int notificationId = 5000;

    public static void showNotification(NotificationItem data, Context context) {
        if (data == null || context == null) {
            return;
        }
        notificationId++;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "apus_notification")
                .setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true)
                .setContentTitle(data.getTitle())
                .setContentText(data.getContent());
        if (!TextUtils.isEmpty(data.getDeeplink())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getDeeplink()));
            intent.setPackage(context.getPackageName());
            // The request code follows the notification id, so FLAG_UPDATE_CURRENT touches only
            // this notification's PendingIntent rather than rewriting the deep link an earlier one
            // opens.
            notification.setContentIntent(PendingIntent.getActivity(context, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT));
        }
        notificationManager.notify(notificationId, notification.build());
    }
}
