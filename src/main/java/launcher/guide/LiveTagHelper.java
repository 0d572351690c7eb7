package launcher.guide;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;

/**
 * The live tag of the theme screen: shown while a live wallpaper is set on the device.
 */
public class LiveTagHelper {

    public static boolean isLiveWallpaperActive(Context context) {
        return WallpaperManager.getInstance(context).getWallpaperInfo() != null;
    }

    /**
     * Asks the video wallpaper to play the video the store set last (its id is kept under
     * "sp_key_default_video_wallpaper_info"), with the broadcast the store sends when it sets one.
     * Nothing is sent when no video was set.
     */
    public static void requestLiveWallpaper(Context context) {
        int id = PrefsStore.getPrefs().getInt("sp_key_default_video_wallpaper_info", -1);
        if (id == -1) {
            return;
        }
        Intent intent = new Intent("action_intent_set_video_wallpaper_enent");
        intent.putExtra("video_wallpaper_intent", id);
        context.getApplicationContext().sendBroadcast(intent);
    }
}
