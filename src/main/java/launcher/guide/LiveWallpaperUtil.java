package launcher.guide;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * Questions about the live wallpaper set on the device.
 */
public class LiveWallpaperUtil {

    /**
     * Whether the live wallpaper now set comes from the given package.
     */
    public static boolean isCurrentLiveWallpaper(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && packageName.equals(info.getPackageName());
    }
}
