/*
 * Registers three notification channels on Android O and later: a general one, a low-importance
 * tools one and a low-importance cleaner one. Each call deletes the channels with these ids and
 * then creates them again with the names and settings built here; below O it does nothing.
 * INSTANCE is the only instance, and the Context comes from AppContextHolder.
 */
package launcher.guide;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.lanvavik.emo_launcher.R;

/**
 * <code>Android O</code>上面添加，需要提前创建好Channel
 *
 */
public final class NotificationChannelManager {
    public static final NotificationChannelManager INSTANCE = new NotificationChannelManager();

    private NotificationChannelManager() {

    }

    public final void createChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = AppContextHolder.getContext();
            NotificationManager nm = context.getSystemService(NotificationManager.class);
            // With no NotificationManager the deletes are skipped. The channels are still built
            // below, but they are registered only if the second check passes.
            if (nm != null) {
                // 先清除老的channel
                nm.deleteNotificationChannel("apus_notification");
                nm.deleteNotificationChannel("apus_tools_notification");
                nm.deleteNotificationChannel("cleaner_with_mute_notification"); // 清理
            }
            // 再注册新的channel
            // 其他channel
            CharSequence name = context.getString(R.string.channel_name);
            // General channel: default importance, with vibration and lights turned off.
            NotificationChannel channel = new NotificationChannel("apus_notification", name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(context.getString(R.string.channel_description));
            channel.enableVibration(false);
            channel.enableLights(false);
            // 工具 channel
            CharSequence toolsName = context.getString(R.string.settings_notification_switcher);
            // Tools channel: low importance, no badge, and VISIBILITY_SECRET keeps it off the lock
            // screen.
            NotificationChannel toolsChannel = new NotificationChannel("apus_tools_notification", toolsName, NotificationManager.IMPORTANCE_LOW);
            toolsChannel.enableLights(false);
            toolsChannel.setShowBadge(false);//设置是否应在设置中其使用小黑点
            toolsChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            // 清理 channel
            String cleanerName = context.getResources().getString(R.string.junk_clean_string_junk_files);
            // The clean notifications in NotificationHelper post to this channel id.
            NotificationChannel cleanerChannel = new NotificationChannel("cleaner_with_mute_notification", cleanerName, NotificationManager.IMPORTANCE_LOW);
            cleanerChannel.setDescription(context.getResources().getString(R.string.junk_notification_summary));
            cleanerChannel.enableLights(false);
            // NOTE： nm can be null if system service what down, need double check.
            if (nm != null) {
                nm.createNotificationChannel(channel);
                nm.createNotificationChannel(toolsChannel);
                nm.createNotificationChannel(cleanerChannel);
            }
        }
    }
}
