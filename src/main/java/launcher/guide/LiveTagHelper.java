package launcher.guide;

import android.app.WallpaperManager;
import android.content.Context;

/**
 * The live tag of the theme screen: shown while a live wallpaper is set on the device.
 */
public class LiveTagHelper {

    public static boolean isLiveWallpaperActive(Context context) {
        return WallpaperManager.getInstance(context).getWallpaperInfo() != null;
    }
}
