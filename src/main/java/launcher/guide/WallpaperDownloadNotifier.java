/*
 * Posts a system notification inviting the user to apply a wallpaper package named by a new
 * intent. onNewIntent takes the package from the intent data and ignores it when empty or when it
 * lacks a fixed package-name prefix. showDownloadNotification builds the title, icon and launch
 * PendingIntent and cycles through a fixed range of notification ids.
 */
package launcher.guide;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.guide.function.LauncherGuideController;

/**
 * 下载动态壁纸后弹出通知，提示用户应用该壁纸
 */

public class WallpaperDownloadNotifier extends BaseGuide {

    /**
     * Incremented before each post, so the first id is 0x103. Reaching 0x166 wraps it to 0x102, so
     * the ids 0x102 to 0x165 cycle, 100 values in all.
     */
    private int mNotificationId = 0x102;

    public WallpaperDownloadNotifier(LauncherGuideController controller) {
        super(controller);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String packageName = null;
        if (intent != null && intent.getData() != null) {
            // For data such as package:name, the scheme-specific part is the bare package name.
            packageName = intent.getData().getSchemeSpecificPart();
        }
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        if (!packageName.contains("com.lanvavik.livewallpaper.")) {
            return;
        }
        showDownloadNotification(AppContextHolder.getContext(), packageName);
    }

    private void showDownloadNotification(Context context, String packageName) {

        Resources resources = context.getResources();

        String title = AppDataManager.getAppName(context, packageName);

        String text = resources.getString(R.string.global_apply);

        final BitmapDrawable drawable = (BitmapDrawable) AppDataManager.getAppIcon(context, packageName);
        final Bitmap icon = drawable != null ? drawable.getBitmap() : null;

        int pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        // API level 19 uses FLAG_CANCEL_CURRENT instead of updating an existing PendingIntent.
        if (Build.VERSION.SDK_INT == 19) {
            pendingIntentFlags = PendingIntent.FLAG_CANCEL_CURRENT;
        }

        final PackageManager packageManager = context.getPackageManager();
        final Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, pendingIntentFlags);

        mNotificationId++;
        if (mNotificationId >= 0x166) {
            mNotificationId = 0x102;
        }

        NotificationHelper.showSimpleNotification(mNotificationId,
                0,
                title,
                resources.getString(R.string.wallpaper_downloaded_completed_apply),
                text,
                text,
                icon,
                pendingIntent,
                true);
    }
}
