/*
 * Posts a notification that opens SetDefaultActivity, limited to Huawei and Xiaomi devices and to
 * one every four hours across all instances. shouldShow applies the device, interval and coverage
 * checks and claims the slot; show posts the notification and logs an impression.
 */
package launcher.guide;

import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.launcherdefault.activity.SetDefaultActivity;

public class GuideNotificationPrompt implements GuidePrompt {
    /**
     * Static and public, so the four-hour window is shared by every instance and can be reset from
     * outside.
     */
    public static long lastNotifyTime = 0;
    private boolean shown;

    public static GuideNotificationPrompt create() {
        return new GuideNotificationPrompt();
    }

    @Override
    public boolean shouldShow(boolean coveredByOthers, boolean onHomeResumed) {
        // 先只处理华为和小米
        if (!DeviceInfo.isHuawei() && !DeviceInfo.isXiaomi()) {
            return false;
        }

        // 4 * 60 * 60 * 1000 = 14,400,000 ms; the first call passes because lastNotifyTime starts
        // at 0.
        long now = System.currentTimeMillis();
        // 每 4 小时 运行一次
        if (now - lastNotifyTime < 4 * 60 * 60 * 1000) {
            return false;
        }

        // Checked before the timestamp is written, so a covered home screen does not use up the
        // window.
        if (coveredByOthers) {
            return false;
        }

        lastNotifyTime = now;

        shown = true;
        return true;
    }

    @Override
    public void show(Context context) {
        // Cleared on entry, so isShown is true only between a passing shouldShow and show.
        shown = false;
        Resources res = context.getResources();
        String title = res.getString(R.string.launcher_default_notify_common_apus_commit, res.getString(R.string.app_name));
        String ticket = res.getString(R.string.launcher_default_gf_special_notify_ticker, res.getString(R.string.app_name));
        String tx = res.getString(R.string.launcher_default_gf_special_notify_content);
        String btn = res.getString(R.string.launcher_default_gf_special_notify_btn);
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_launcher);
        // API 19 gets FLAG_CANCEL_CURRENT, so any earlier matching PendingIntent is cancelled and
        // replaced; other levels keep it and update its extras.
        int flags = Build.VERSION.SDK_INT == 19 ? PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        Intent intent = new Intent(context, SetDefaultActivity.class);
        // Tags the launch with the same source constant as the impression logged below.
        intent.putExtra("extra_from_source", GuideStatEvent.SPECIAL_CHECK_NOTIFICATION);
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, flags);
        NotificationHelper.showSimpleNotification(257, 0, title, tx, btn, ticket, bitmap, pi, true);

        GuideStatEvent.impression(GuideStatEvent.SPECIAL_CHECK_NOTIFICATION).send();
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    @Override
    public int getType() {
        return TYPE_NOTIFICATION;
    }

    @Override
    public Dialog createDialog(PromptCallback callback) {
        return null;
    }

    @Override
    public Notification getNotification() {
        return null;
    }

    @Override
    public boolean isDialog() {
        return false;
    }
}
