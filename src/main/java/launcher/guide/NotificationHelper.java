package launcher.guide;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.core.LauncherApplication;

import androidx.core.app.NotificationCompat;

/**
 * Posts notifications built from custom RemoteViews layouts. Every path ends in builder.build() and
 * NotificationManager.notify with the caller's id.
 */
public class NotificationHelper {
    /**
     * Used whenever a caller passes a small icon id of zero or less.
     */
    private static int defaultIconRes= R.drawable.notify_clean_logo_small;

    /**
     * Passes iconRes -1, so only largeIcon can fill the icon view. There is no delete intent, no
     * grouping and no auto-cancel.
     */
    public static void showSimpleNotification(int id, int smallIconResId, String bigTextTitle,
                                              String bigTextContent, String btnContent, String msg,
                                              Bitmap largeIcon, PendingIntent pendingIntent,
                                              boolean isOngoing) {
        //利用NotificationCompat创建Notification
        showNotificationWithActions(id, smallIconResId, bigTextTitle, bigTextContent, btnContent, msg,
                largeIcon, -1, pendingIntent, null, false, null, -1, isOngoing, false);
    }
    /**
     * Always posts to "apus_notification", which NotificationChannelManager registers on Android O
     * and later.
     */
    public static void showNotificationWithActions(int id, int smallIcon, String title,
                                                   String text, String action, String ticker, Bitmap largeIcon, int iconRes,
                                                   PendingIntent contentIntent, PendingIntent deleteIntent, boolean useGrouping,
                                                   String groupKey, int badgeNumber, boolean ongoing, boolean autoCancel) {
        showCustomNotification(id, smallIcon, title, text, action, ticker, largeIcon, iconRes,
                contentIntent, deleteIntent, useGrouping, groupKey, badgeNumber, ongoing, autoCancel, "apus_notification");
    }

    /**
     * Null or empty texts leave the layout's own defaults in place. If no NotificationManager is
     * available, the call returns without posting. On Android O and later, channelId must be
     * registered (see NotificationChannelManager), or the notification is not shown.
     */
    public static void showCustomNotification(int id, int smallIcon, CharSequence title,
                                               CharSequence text, CharSequence action, CharSequence ticker, Bitmap largeIcon, int iconRes,
                                               PendingIntent contentIntent, PendingIntent deleteIntent, boolean useGrouping,
                                               String groupKey, int badgeNumber, boolean ongoing, boolean autoCancel, String channelId) {
        Context context = AppContextHolder.getContext();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_notify_action_layout);
        if (!TextUtils.isEmpty(title)) {
            remoteViews.setTextViewText(R.id.notify_title, title);
        }
        if (!TextUtils.isEmpty(text)) {
            remoteViews.setTextViewText(R.id.notify_content, text);
        }
        if (!TextUtils.isEmpty(action)) {
            remoteViews.setTextViewText(R.id.notify_action, action);
        }

        // The bitmap takes priority over iconRes. An iconRes of zero or less is ignored.
        if (largeIcon != null) {
            remoteViews.setImageViewBitmap(R.id.notify_icon_image, largeIcon);
        } else if (iconRes > 0){
            remoteViews.setImageViewResource(R.id.notify_icon_image, iconRes);
        }

        if (TextUtils.isEmpty(channelId)) {
            channelId = "apus_notification";
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        if (!TextUtils.isEmpty(ticker)) {
            builder.setTicker(ticker);
        }
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        if (deleteIntent != null) {
            builder.setDeleteIntent(deleteIntent);
        }
        // Groups are only applied on Android N and later, so groupKey has no effect on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && useGrouping) {
            builder.setGroup(groupKey);
        }
        builder.setSmallIcon(smallIcon <=0 ? defaultIconRes : smallIcon).setContent(remoteViews)
                .setOngoing(ongoing).setAutoCancel(autoCancel).setNumber(badgeNumber);
        Notification notification = builder.build();
        // Posting again with the same id replaces the earlier notification.
        nm.notify(id, notification);
    }

    @SuppressLint("ResourceType")
    private static void showMarkedProgressNotification(int id, int smallIconResId, String markedText,
                                                       String markedUnitText, String bigTextTitle, String msg, int notifyIconResId,
                                                       String btnContent, PendingIntent pendingIntent, double maxProgress,
                                                       double progress, boolean isOngoing, int markBtnType,
                                                       boolean useGrouping, String groupKey, String channelId) {
        Context context = LauncherApplication.getAppContext();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        RemoteViews remoteViews = null;
        // Android N and later use the _92 layout, and older versions use _64. getButtonBackground
        // picks its drawables by the same check.
        if (NotificationHelper.isNougatOrLater()) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_notify_marked_with_progressbar_layout_92);
        }
        else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_notify_marked_with_progressbar_layout_64);
        }

        if (notifyIconResId > 0) {
            remoteViews.setImageViewResource(R.id.notify_icon_image_new, notifyIconResId);
        }
        if (!TextUtils.isEmpty(markedText)) {
            remoteViews.setTextViewText(R.id.notify_marked_text, markedText);
        }
        if (!TextUtils.isEmpty(markedUnitText)) {
            remoteViews.setTextViewText(R.id.notify_marked_unit, markedUnitText);
        } else {
            remoteViews.setViewVisibility(R.id.notify_marked_unit, View.GONE);
        }
        if (!TextUtils.isEmpty(bigTextTitle)) {
            remoteViews.setTextViewText(R.id.notify_title_new, bigTextTitle);
        }
        // The bar is shown only when 0 <= progress <= maxProgress, which also hides it for NaN.
        // Both values are truncated to int, so max 99.9 and progress 42.7 become 99 and 42.
        if (progress >= 0 && maxProgress >= progress) {
            remoteViews.setProgressBar(R.id.notify_marked_progress_bar, (int) maxProgress, (int) progress, false);
        } else {
            remoteViews.setViewVisibility(R.id.notify_marked_progress_bar, View.GONE);
        }
        //加入动作按钮
        if (!TextUtils.isEmpty(btnContent)) {
            remoteViews.setTextViewText(R.id.notify_action_new, btnContent);
            remoteViews.setImageViewResource(R.id.notify_action_new_img, getButtonBackground(markBtnType));
        }

        if (TextUtils.isEmpty(channelId)) {
            channelId = "apus_notification";
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        if (!TextUtils.isEmpty(msg)) {
            builder.setTicker(msg);
        }
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && useGrouping) {
            builder.setGroup(groupKey);
        }
        // Unlike showCustomNotification, this sets neither auto-cancel nor a badge number.
        builder.setSmallIcon(smallIconResId <=0 ? defaultIconRes : smallIconResId).setContent(remoteViews).setOngoing(isOngoing);

        Notification notification = builder.build();

        nm.notify(id, notification);
    }

    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    //type是1则为蓝色，2为绿色 3 为紫色，4为橙色
    public static int getButtonBackground(int type) {
        // Any type outside 1 to 4 keeps this rectangular default.
        int buttonBackgroundId = R.drawable.custom_notify_button_normal_rect;

        switch (type) {
            case 1:
                buttonBackgroundId = NotificationHelper.isNougatOrLater() ? R.drawable.custom_notify_button_blue_oval_92 : R.drawable.custom_notify_button_blue_oval_64;
                break;
            case 2:
                buttonBackgroundId = NotificationHelper.isNougatOrLater() ? R.drawable.custom_notify_button_green_oval_92 : R.drawable.custom_notify_button_green_oval_64;
                break;
            case 3:
                buttonBackgroundId = NotificationHelper.isNougatOrLater() ? R.drawable.custom_notify_button_purple_oval_92 : R.drawable.custom_notify_button_purple_oval_64;
                break;
            case 4:
                buttonBackgroundId = NotificationHelper.isNougatOrLater() ? R.drawable.custom_notify_button_orange_92 : R.drawable.custom_notify_button_orange_64;
                break;
            default:
                break;
        }

        return buttonBackgroundId;
    }

    /**
     * Posts on the cleaner channel, grouped under "clean_scene", with no large bitmap, so
     * notifyIconResId is the only icon source.
     */
    public static void showCleanNotification(int id, int smallIconResId,
                                             CharSequence bigTextTitle, CharSequence bigTextContent, String btnContent, String msg, int notifyIconResId,
                                             PendingIntent pendingIntent, boolean isOngoing, int clickCount) {
        //利用NotificationCompat创建Notification
        showCustomNotification(id, smallIconResId, bigTextTitle, bigTextContent, btnContent, msg, null, notifyIconResId, pendingIntent,
                null, true, "clean_scene", -1, isOngoing, false, "cleaner_with_mute_notification");
    }

    /**
     * Always ongoing, in the same group and on the same channel as showCleanNotification, with no
     * ticker text.
     */
    public static void showCleanProgressNotification(int id, int smallIconResId,
                                                      String markedText, String markedUnitText, String bigTextTitle, int notifyIconResId, String btnContent,
                                                      PendingIntent pendingIntent, double maxProgress, double progress, int markBtnType) {
        //利用NotificationCompat创建Notification
        showMarkedProgressNotification(id, smallIconResId, markedText, markedUnitText, bigTextTitle,
                null, notifyIconResId, btnContent, pendingIntent, maxProgress, progress, true, markBtnType,
                true, "clean_scene", "cleaner_with_mute_notification");
    }

}
