/*
 * Builds launcher notifications from custom RemoteViews layouts through NotificationCompat and
 * posts them. showCustomNotification backs the simple, action and clean entry points, and
 * showMarkedProgressNotification adds a large marked value and a progress bar.
 * showDeepLinkNotification turns a deep-link URI into a theme or wallpaper Intent, then picks the
 * big-picture, theme or big-text poster by API level and image path. Layouts suffixed 92 or 64 are
 * chosen by isNougatOrLater, and getButtonBackground maps a small int type to a matching button
 * drawable. The deep-link and push posters use fixed ids, so a new post replaces the earlier one
 * with the same id.
 */
package launcher.guide;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.core.LauncherApplication;
import com.bellara.project_xal.launcher.service.LauncherService;
import com.elbelix.customize.activity.ThemeMainActivity;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Random;

/**
 * Posts notifications built from custom RemoteViews layouts. Every path ends in builder.build() and
 * NotificationManager.notify with the caller's id.
 */
public class NotificationHelper {
    /**
     * Fallback small icon: any smallIcon id of zero or below is replaced by this one
     * (showCleanerGuide, for example, passes -1).
     */
    private static int defaultIconRes= R.drawable.notify_clean_logo_small;

    /**
     * Forwards with iconRes -1, so only largeIcon can fill the image. It also passes no delete
     * intent, no grouping, badge -1 and autoCancel false.
     */
    public static void showSimpleNotification(int id, int smallIconResId, String bigTextTitle,
                                              String bigTextContent, String btnContent, String msg,
                                              Bitmap largeIcon, PendingIntent pendingIntent,
                                              boolean isOngoing) {
        //利用NotificationCompat创建Notification
        showNotificationWithActions(id, smallIconResId, bigTextTitle, bigTextContent, btnContent, msg,
                largeIcon, -1, pendingIntent, null, false, null, -1, isOngoing, false);
    }
    public static void showNotificationWithActions(int id, int smallIcon, String title,
                                                   String text, String action, String ticker, Bitmap largeIcon, int iconRes,
                                                   PendingIntent contentIntent, PendingIntent deleteIntent, boolean useGrouping,
                                                   String groupKey, int badgeNumber, boolean ongoing, boolean autoCancel) {
        // Always posts to the general channel that NotificationChannelManager creates.
        showCustomNotification(id, smallIcon, title, text, action, ticker, largeIcon, iconRes,
                contentIntent, deleteIntent, useGrouping, groupKey, badgeNumber, ongoing, autoCancel, "apus_notification");
    }

    /**
     * Returns without posting when the notification service is missing. Empty texts are not set,
     * so those views keep the text the layout defines.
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
        // This layout has no 92/64 variant, unlike the layouts the deep-link posters pick.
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

        // A bitmap takes priority over iconRes. With no bitmap and iconRes at or below zero, the
        // layout's own image is left in place.
        if (largeIcon != null) {
            remoteViews.setImageViewBitmap(R.id.notify_icon_image, largeIcon);
        } else if (iconRes > 0){
            remoteViews.setImageViewResource(R.id.notify_icon_image, iconRes);
        }

        // A null or empty channelId falls back to the general channel id.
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
        // Groups only on Android N and later, and only when useGrouping is set; groupKey is passed
        // as given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && useGrouping) {
            builder.setGroup(groupKey);
        }
        // The RemoteViews replace the standard content view. Every caller in this class passes
        // badgeNumber -1 to setNumber.
        builder.setSmallIcon(smallIcon <=0 ? defaultIconRes : smallIcon).setContent(remoteViews)
                .setOngoing(ongoing).setAutoCancel(autoCancel).setNumber(badgeNumber);
        Notification notification = builder.build();
        nm.notify(id, notification);
    }

    /**
     * The only caller here is showCleanProgressNotification. Builds a progress layout with a large
     * marked value and an optional unit, then posts it through a builder the same way
     * showCustomNotification does.
     */
    @SuppressLint("ResourceType")
    private static void showMarkedProgressNotification(int id, int smallIconResId, String markedText,
                                                       String markedUnitText, String bigTextTitle, String msg, int notifyIconResId,
                                                       String btnContent, PendingIntent pendingIntent, double maxProgress,
                                                       double progress, boolean isOngoing, int markBtnType,
                                                       boolean useGrouping, String groupKey, String channelId) {
        Context context = LauncherApplication.getAppContext();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        RemoteViews remoteViews = null;
        // Uses the 92 layout on Android N and later and the 64 layout below; getButtonBackground
        // follows the same split.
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
        // Unlike the other texts, an empty unit hides its view instead of keeping the layout's
        // text.
        if (!TextUtils.isEmpty(markedUnitText)) {
            remoteViews.setTextViewText(R.id.notify_marked_unit, markedUnitText);
        } else {
            remoteViews.setViewVisibility(R.id.notify_marked_unit, View.GONE);
        }
        if (!TextUtils.isEmpty(bigTextTitle)) {
            remoteViews.setTextViewText(R.id.notify_title_new, bigTextTitle);
        }
        // The bar is shown only when 0 <= progress <= maxProgress. Both doubles are truncated, so
        // max 100.0 and progress 37.6 give a bar of 37 out of 100. Progress -1, or 120 against a
        // max of 100, hides the bar.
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
        builder.setSmallIcon(smallIconResId <=0 ? defaultIconRes : smallIconResId).setContent(remoteViews).setOngoing(isOngoing);

        Notification notification = builder.build();

        nm.notify(id, notification);
    }

    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    //type是1则为蓝色，2为绿色 3 为紫色，4为橙色
    public static int getButtonBackground(int type) {
        // Types 1 to 4 pick a drawable in the 92 or 64 variant to match the layouts. Any other
        // value keeps the plain rectangle, for example 0 or the 5 that showDeepLinkNotification
        // passes.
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
     * Clean notifications go to the cleaner channel, grouped under clean_scene. They never
     * auto-cancel and show no large bitmap, only the notifyIconResId image.
     */
    public static void showCleanNotification(int id, int smallIconResId,
                                             CharSequence bigTextTitle, CharSequence bigTextContent, String btnContent, String msg, int notifyIconResId,
                                             PendingIntent pendingIntent, boolean isOngoing, int clickCount) {
        //利用NotificationCompat创建Notification
        showCustomNotification(id, smallIconResId, bigTextTitle, bigTextContent, btnContent, msg, null, notifyIconResId, pendingIntent,
                null, true, "clean_scene", -1, isOngoing, false, "cleaner_with_mute_notification");
    }

    /**
     * Always ongoing, with no ticker, grouped under clean_scene on the cleaner channel.
     */
    public static void showCleanProgressNotification(int id, int smallIconResId,
                                                      String markedText, String markedUnitText, String bigTextTitle, int notifyIconResId, String btnContent,
                                                      PendingIntent pendingIntent, double maxProgress, double progress, int markBtnType) {
        //利用NotificationCompat创建Notification
        showMarkedProgressNotification(id, smallIconResId, markedText, markedUnitText, bigTextTitle,
                null, notifyIconResId, btnContent, pendingIntent, maxProgress, progress, true, markBtnType,
                true, "clean_scene", "cleaner_with_mute_notification");
    }


    /**
     * 根据深度链接地址显示一个通知栏Notification
     * @param title                     通知栏标题
     * @param content                   通知栏描述内容
     * @param imgPath                   Android 4.1以上显示的大图地址
     * @param deepLinkClickTo           深度链接地址
     */
    public static void showDeepLinkNotification(String title, String content, String imgPath, String deepLinkClickTo, String resourceUrl, String fontColor) {
        // Every switch branch assigns all three ids. Only the theme and wallpaper branches create
        // the Intent, so any other content type reaches the null check and returns without
        // posting.
        int smallIconId, largeIconId, notificationId;
        Resources librRes = LauncherApplication.getContext().getResources();
        String buttonText = librRes.getString(R.string.notification_bar_button_theme);
        Intent intent = null;
        Uri uri = Uri.parse(deepLinkClickTo);
        // The type comes from DeepLinkUtils: 20 and 6 take the theme branch, and 21 and 8 take the
        // wallpaper branch.
        final int contentType = DeepLinkUtils.getContentType(uri);
        String themeId = null;
        switch (contentType) {
            case 20:
            case 6:
                intent = new Intent(LauncherApplication.getContext(), ThemeMainActivity.class);
                ThemeIntentHelper.setupIntent(LauncherApplication.getContext(), intent);
                buttonText = librRes.getString(R.string.notification_bar_button_theme);
                // For type 20 the target_id query is put as an int extra_position.
                // Integer.parseInt throws NumberFormatException on a non-numeric id, so a value
                // like "abc" ends the method before anything is posted. Type 6 only sets
                // extra_from.
                if (contentType == 20) {
                    intent.putExtra("extra_from", 208);
                    themeId = uri.getQueryParameter("target_id");
                    if (!TextUtils.isEmpty(themeId)) {
                        intent.putExtra("extra_position", Integer.parseInt(themeId));
                    }
                } else {
                    intent.putExtra("extra_from", 207);
                }
                NotificationStats.logEvent("notification_show", "theme_notification", "new_white_button_style");
                DeepLinkStats.logShow("notification_theme", null, themeId);
                smallIconId = R.drawable.theme_icon_notify_small;
                largeIconId = R.drawable.theme_icon_custom;
                // Theme posts use id 364 and wallpaper posts use 363, so a new post of either kind
                // replaces the previous one of that kind.
                notificationId = 364;
                break;

            case 21:
            case 8:
                intent = new Intent(LauncherApplication.getContext(), ThemeMainActivity.class);
                ThemeIntentHelper.setupIntent(LauncherApplication.getContext(), intent);
                buttonText = librRes.getString(R.string.notification_bar_button_wallpaper);
                // Type 21 puts extra_id as an int, while type 8 puts it as the raw String and adds
                // to="1". Readers of extra_id therefore see either type.
                if (contentType == 21) {
                    intent.putExtra("extra_from", 127);
                    themeId = uri.getQueryParameter("target_id");
                    if (!TextUtils.isEmpty(themeId)) {
                        intent.putExtra("extra_id", Integer.parseInt(themeId));
                    }
                } else if (contentType == 44) {
                    intent.putExtra("extra_from", 133);
                    themeId = uri.getQueryParameter("target_id");
                } else {
                    themeId = uri.getQueryParameter("target_id");
                    intent.putExtra("extra_from", 126);
                    intent.putExtra("extra_id", themeId);
                    intent.putExtra("to","1");
                }
                // Show events are logged here, before the PendingIntent is built or the
                // notification is posted.
                NotificationStats.logEvent("notification_show", "wallpaper_notification", "new_white_button_style");
                DeepLinkStats.logShow("notification_wallpaper", null, themeId);
                smallIconId = R.drawable.wallpaper_notify_small;
                largeIconId = R.drawable.icon_apus_wallpaper;
                notificationId = 363;
                break;

            default:
                smallIconId = R.drawable.ic_launcher;
                largeIconId = R.drawable.ic_launcher;
                notificationId = 364;
                break;
        }

        if (intent == null)
            return;

        final int flag;
        // Only Android 4.4 gets FLAG_CANCEL_CURRENT, which drops any earlier matching
        // PendingIntent. Other versions keep it with FLAG_UPDATE_CURRENT and replace its extras.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            flag = PendingIntent.FLAG_CANCEL_CURRENT;
        } else {
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        // A random request code from 0 to 99. Two posts that draw the same code and target the
        // same Activity share one PendingIntent.
        int requestCode = new Random().nextInt(100);
        PendingIntent pendingIntent = PendingIntent.getActivity(LauncherApplication.getContext(), requestCode,
                intent, flag);

        // Below Jelly Bean the big-picture poster is used with no picture. Otherwise a non-empty
        // imgPath selects the theme layout and an empty one the big-text layout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            showNotification(notificationId, smallIconId, largeIconId, title, null, title, content,
                    true, pendingIntent, null, buttonText,
                    5);
        } else {
            if (!TextUtils.isEmpty(imgPath)) {
                // Both paths are read as local files. decodeFile gives null for an unreadable
                // file, and postThemeNotification then leaves that background or icon as the
                // layout has it. This call passes autoClear false and silent true.
                Bitmap imgBitmap = BitmapFactory.decodeFile(imgPath);
                Bitmap icon = BitmapFactory.decodeFile(resourceUrl);
                postThemeNotification(notificationId, imgBitmap,
                        title, content,
                        smallIconId, largeIconId, title, null,
                        title, content,
                        true, null, pendingIntent, null, false, true, buttonText, icon, fontColor);
            } else {
                // Positional trace: silent false, autoClear false, expand true. On API 24 and
                // later the post is grouped; the accent is white, FLAG_NO_CLEAR is not set, and
                // importance 5 gives the plain button background.
                postBigTextNotification(notificationId, title, content,
                        smallIconId, largeIconId, title, null,
                        title, content,
                        true, null, pendingIntent, null, false, false, true, buttonText,
                        5);
            }
        }
    }

    /**
     * Passes no picture and no big texts, so postBigPicNotification attaches no expanded view;
     * silent true groups the post on API 24 and later.
     */
    private static void showNotification(int id, int smallIcon, int largeIcon, String contentInfo,
                                         String subText, String title, String content,
                                         boolean autoCancel, PendingIntent contentIntent,
                                         PendingIntent deleteIntent, String actionText,
                                         int importance) {
        postBigPicNotification(id, null,
                null, null,
                smallIcon,largeIcon, contentInfo, subText,
                title, content,
                autoCancel, null, contentIntent, deleteIntent, false, true, actionText, importance);
    }

    /**
     * Picks the 92 or 64 layout variant from NotificationHelper.isNougatOrLater. The expanded
     * picture layout is filled and attached only when bigPic is non-null.
     */
    @SuppressLint({"NewApi", "ResourceType"})
    private static void postBigPicNotification(int id, Bitmap bigPic,
                                               String bigTitle, String bigText,
                                               int smallIcon, int largeIcon, String contentInfo,
                                               String subText, CharSequence title,
                                               CharSequence content, boolean autoCancel,
                                               ArrayList<Object> additionalIntent,
                                               PendingIntent contentIntent,
                                               PendingIntent deleteIntent, boolean autoClear,
                                               boolean silent, String actionText, int importance) {
        Context context = LauncherApplication.getContext();
        NotificationManager manager = (NotificationManager) SystemServices.getService(context, Context.NOTIFICATION_SERVICE);
        // The channel id is fixed to the general channel whatever the caller wants.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "apus_notification");
        builder.setSmallIcon(smallIcon);
        RemoteViews bigImageContentViews;
        RemoteViews contentViews;

        // Both the collapsed and the expanded layouts follow the 92/64 split, matching the button
        // drawables from getButtonBackground.
        if(NotificationHelper.isNougatOrLater()) {
            contentViews = new RemoteViews(AppContextHolder.getContext().getPackageName(), R.layout.custom_notify_action_layout_92);
            bigImageContentViews = new RemoteViews(AppContextHolder.getContext().getPackageName(), R.layout.custom_notify_bigpic_layout_92);
        } else {
            contentViews = new RemoteViews(AppContextHolder.getContext().getPackageName(), R.layout.custom_notify_action_layout_64);
            bigImageContentViews = new RemoteViews(AppContextHolder.getContext().getPackageName(), R.layout.custom_notify_bigpic_layout_64);
        }

        if(!TextUtils.isEmpty(title)) {
            contentViews.setTextViewText(R.id.notify_title_new, title);
        }
        if(!TextUtils.isEmpty(content)) {
            contentViews.setTextViewText(R.id.notify_content_new, content);
        }
        if(!TextUtils.isEmpty(actionText)) {
            contentViews.setTextViewText(R.id.notify_action_new, actionText);
            // importance is not a priority here; it selects the button drawable type, and 5, for
            // example, keeps the plain rectangle.
            contentViews.setImageViewResource(R.id.notify_action_new_img, NotificationHelper.getButtonBackground(importance));
        }

        if (largeIcon > 0) {
            contentViews.setImageViewResource(R.id.notify_icon_image_new, largeIcon);
        }


        if (bigPic != null) {
            if(!TextUtils.isEmpty(bigTitle)) {
                bigImageContentViews.setTextViewText(R.id.notify_title_new, bigTitle);
            }
            if(!TextUtils.isEmpty(bigText)) {
                bigImageContentViews.setTextViewText(R.id.notify_content_new, bigText);
            }
            if(!TextUtils.isEmpty(actionText)) {
                bigImageContentViews.setTextViewText(R.id.notify_action_new, actionText);
                bigImageContentViews.setImageViewResource(R.id.notify_action_new_img, NotificationHelper.getButtonBackground(importance));
            }
            if (largeIcon > 0) {
                bigImageContentViews.setImageViewResource(R.id.notify_icon_image_new, largeIcon);
            }
            // The picture goes into the expanded layout only; the collapsed view never shows it.
            bigImageContentViews.setImageViewBitmap(R.id.custom_bigpic_style_pic, bigPic);
        }

        builder.setContent(contentViews);

        if (!TextUtils.isEmpty(contentInfo)) {
            builder.setContentInfo(contentInfo);
        }
        builder.setAutoCancel(autoCancel);

        if (contentIntent != null)
            builder.setContentIntent(contentIntent);

        if (deleteIntent != null)
            builder.setDeleteIntent(deleteIntent);

        // silent only controls grouping under a shared key; no sound or vibration setting is
        // touched.
        if (Build.VERSION.SDK_INT >= 24 && silent)
            builder.setGroup("apus_notify_big_pic");

        // Every post from this method gets a white accent color.
        builder.setColor(Color.WHITE);

        Notification nf = builder.build();

        // bigContentView is written on the built Notification, replacing any expanded view the
        // builder set. This happens only from API 16 up and only when there is a picture.
        if (Build.VERSION.SDK_INT >= 16) {
            if (bigPic != null) {
                nf.bigContentView = bigImageContentViews;
            }
        }

        try {
            // autoClear adds FLAG_NO_CLEAR, so the notification survives the shade's clear-all
            // action.
            if (autoClear) {
                nf.flags |= Notification.FLAG_NO_CLEAR;
            }
            // Any exception while posting, including one from a null manager, is caught and
            // dropped; the call then returns with nothing shown.
            manager.notify(id, nf);
        } catch (Exception e) {
        }
    }

    /**
     * Uses a single custom layout with no expanded view. bigPic fills the background, icon
     * replaces the default icon, and the action button is always hidden. The builder here uses the
     * same channel id as the other posters.
     */
    @SuppressLint("NewApi")
    public static void postThemeNotification(int id, Bitmap bigPic,
                                             String bigTitle, String bigText,
                                             int smallIcon, int largeIcon, String contentInfo,
                                             String subText, String title,
                                             String content, boolean autoCancel,
                                             ArrayList<Object> additionalIntent,
                                             PendingIntent contentIntent,
                                             PendingIntent deleteIntent, boolean autoClear,
                                             boolean silent, String actionText,
                                             Bitmap icon, String fontColor) {
        Context context = LauncherApplication.getContext();
        NotificationManager manager = (NotificationManager) SystemServices.getService(context, Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "apus_notification");
        builder.setSmallIcon(smallIcon);
        // One custom layout holds both the texts and the background image; no 92/64 variant is
        // chosen here.
        RemoteViews contentViews = new RemoteViews(AppContextHolder.getContext().getPackageName(), R.layout.custom_notify_theme_action_layout);

        if(!TextUtils.isEmpty(title)) {
            contentViews.setTextViewText(R.id.notify_title, title);
        }
        if(!TextUtils.isEmpty(content)) {
            contentViews.setTextViewText(R.id.notify_content, content);
        }
        // Color.parseColor runs outside the try below and throws IllegalArgumentException on a
        // string it cannot parse, such as "blue-ish". Accepted forms include "#RRGGBB" and
        // "#AARRGGBB".
        if(!TextUtils.isEmpty(fontColor)){
            contentViews.setTextColor(R.id.notify_title, Color.parseColor(fontColor));
            contentViews.setTextColor(R.id.notify_content, Color.parseColor(fontColor));
        }
        contentViews.setViewVisibility(R.id.notify_action, View.GONE);
        // A null icon or bigPic leaves the layout's own image in place.
        if (icon != null) {
            contentViews.setImageViewBitmap(R.id.notify_icon_image, icon);
        }
        if (bigPic != null) {
            contentViews.setImageViewBitmap(R.id.fullscreen_bg, bigPic);
        }

        builder.setContent(contentViews);

        if (!TextUtils.isEmpty(contentInfo)) {
            builder.setContentInfo(contentInfo);
        }
        builder.setAutoCancel(autoCancel);

        if (contentIntent != null)
            builder.setContentIntent(contentIntent);

        if (deleteIntent != null)
            builder.setDeleteIntent(deleteIntent);

        // Uses the same group key as postBigPicNotification, so on API 24 and later posts from
        // both methods fall into one group.
        if (Build.VERSION.SDK_INT >= 24 && silent)
            builder.setGroup("apus_notify_big_pic");

        builder.setColor(Color.WHITE);
        Notification nf = builder.build();
        try {
            if (autoClear) {
                nf.flags |= Notification.FLAG_NO_CLEAR;
            }
            manager.notify(id, nf);
        } catch (Exception e) {
        }
    }


    /**
     * Posts a collapsed action layout plus a big-text expanded view. Unlike the big-picture
     * poster, it attaches the expanded view on every post from Jelly Bean up, and the accent color
     * depends on silent.
     */
    @SuppressLint("ResourceType")
    private static void postBigTextNotification(int id, String bigTitle,
                                                String bigText, int smallIcon, int largeIcon,
                                                String contentInfo, String subText,
                                                String title, String content,
                                                boolean autoCancel, ArrayList<Object> additionalIntent,
                                                PendingIntent contentIntent,
                                                PendingIntent deleteIntent, boolean silent,
                                                boolean autoClear, boolean expand,
                                                String actionText, int importance) {
        Context context = LauncherApplication.getContext();
        NotificationManager manager = (NotificationManager) SystemServices.getService(context, Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "apus_notification");
        builder.setSmallIcon(smallIcon);
        RemoteViews contentViews;
        // The 92 layout needs both Android N or later and a screen that DeviceUtils does not count
        // as small; otherwise the 64 layout is used.
        if(NotificationHelper.isNougatOrLater() && !DeviceUtils.isSmallScreen(context)) {
            contentViews = new RemoteViews(AppContextHolder.getContext().getPackageName(), R.layout.custom_notify_action_layout_92);
        } else {
            contentViews = new RemoteViews(AppContextHolder.getContext().getPackageName(), R.layout.custom_notify_action_layout_64);
        }

        // The big-text layout has no 92/64 variant.
        RemoteViews bigTextContentViews = new RemoteViews(AppContextHolder.getContext().getPackageName(), R.layout.custom_notify_bigtext_layout);

        if(!TextUtils.isEmpty(title)) {
            contentViews.setTextViewText(R.id.notify_title_new, title);
        }
        if(!TextUtils.isEmpty(content)) {
            contentViews.setTextViewText(R.id.notify_content_new, content);
        }
        if(!TextUtils.isEmpty(actionText)) {
            contentViews.setTextViewText(R.id.notify_action_new, actionText);
            contentViews.setImageViewResource(R.id.notify_action_new_img, NotificationHelper.getButtonBackground(importance));
        }
        if (largeIcon > 0) {
            contentViews.setImageViewResource(R.id.notify_icon_image_new, largeIcon);
        }

        if(!TextUtils.isEmpty(bigTitle)) {
            bigTextContentViews.setTextViewText(R.id.custom_bigtext_title, bigTitle);
        }
        if(!TextUtils.isEmpty(bigText)) {
            bigTextContentViews.setTextViewText(R.id.custom_bigtext_content, bigText);
        }
        // largeIcon also serves as the picture in the expanded view, so a value of zero or below
        // leaves both images at their layout defaults.
        if (largeIcon > 0) {
            bigTextContentViews.setImageViewResource(R.id.custom_bigtext_bigpic, largeIcon);
        }


        builder.setContent(contentViews);

        if (!TextUtils.isEmpty(contentInfo)) {
            builder.setContentInfo(contentInfo);
        }
        builder.setAutoCancel(autoCancel);

        if (contentIntent != null)
            builder.setContentIntent(contentIntent);

        if (deleteIntent != null)
            builder.setDeleteIntent(deleteIntent);

        // Here expand, not silent, controls grouping, and the key differs from the one the picture
        // posters use.
        if (Build.VERSION.SDK_INT >= 24 && expand)
            builder.setGroup("apus_notify_bit_text");

        // silent true gives a transparent accent color; false gives a white one.
        builder.setColor(silent ? Color.TRANSPARENT : Color.WHITE);

        Notification nf = builder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            nf.bigContentView = bigTextContentViews;
        }

        try {
            if (autoClear) {
                nf.flags |= Notification.FLAG_NO_CLEAR;
            }
            manager.notify(id, nf);
        } catch (Exception e) {
        }
    }

    public static void showCleanerGuide(Context context) {
        // The guide shows only when all of these hold: notification access is missing, the guide
        // was not yet shown from a notification, and it was already shown from both the float
        // booster and the clean result. These flags are read from the clean_scene_sp preferences.
        if (!NotificationAccess.hasAccess(context)
                && !GuidePrefs.getBoolean("clean_scene_sp", context, "sp_key_notify_cleaner_has_guide_from_notification", false)
                && GuidePrefs.getBoolean("clean_scene_sp", context, "sp_key_notify_cleaner_has_guide_from_float_booster", false)
                && GuidePrefs.getBoolean("clean_scene_sp", context, "sp_key_notify_cleaner_has_guide_from_clean_result", false)) {


            // Tapping starts LauncherService with action_notify_cleaner_guide. Request code 0 with
            // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for that Intent.
            PendingIntent contentIntent = PendingIntent.getService(context, 0, new Intent(context, LauncherService.class).setAction("action_notify_cleaner_guide"), PendingIntent.FLAG_CANCEL_CURRENT);
            Resources r = context.getResources();
            String desInfo = r.getString(R.string.notification_manager_na_guide_text);
            String intro = r.getString(R.string.notification_manager_string_notification_clean_intro);
            String actionText = context.getResources().getString(R.string.open);
            // Posts with id 360 and small icon -1, so the default icon is used, and marks the
            // notification ongoing.
            NotificationHelper.showCleanNotification(360, -1, desInfo, intro, actionText, desInfo,
                    R.drawable.appicon_apus_nm_notification_cleaner, contentIntent, true, 1);
            // Marks the guide as shown, so later calls skip it while this preference stays true.
            GuidePrefs.putBoolean("clean_scene_sp", context, "sp_key_notify_cleaner_has_guide_from_notification", true);
        }
    }

    public static void showPushNotification(final Context context, final NotificationItem item){
        // Arrival is reported before the checks, so it is counted even when nothing is posted.
        EmojiStatistics.reportArrival("push");
        String imgUrl = item.getImageUrl();
        final String deeplink = item.getDeeplink();
        if(TextUtils.isEmpty(imgUrl) || TextUtils.isEmpty(deeplink)){
            return;
        }
        Intent intent = new Intent(context, LauncherService.class);
        intent.setAction("action_notify_emoji");
        intent.putExtra("extra_emoji_notify_deeplink",deeplink);
        // The fixed request code 365 with FLAG_CANCEL_CURRENT means each push replaces the earlier
        // PendingIntent, so a tap delivers the latest deeplink.
        final PendingIntent pendingIntent = PendingIntent.getService(context, 365, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        BitmapDownloadTask task = new BitmapDownloadTask(new BitmapDownloadTask.Callback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // A failed download gives null and posts nothing; the show event is reported only
                // after a post.
                if(bitmap == null){
                    return;
                }
                // Trace: the downloaded bitmap becomes the full background, and title and content
                // are null, so the layout texts stay. autoCancel is true, and silent true groups
                // the post on API 24 and later. A null icon and fontColor keep the layout's icon
                // and colors.
                postThemeNotification(365, bitmap, null, null, R.drawable.emoji_notify_icon, -1, null, null, null, null, true, null, pendingIntent, null, false, true, null, null, null);
                EmojiStatistics.reportShow("push");
            }
        });
        task.execute(imgUrl);
    }
}
