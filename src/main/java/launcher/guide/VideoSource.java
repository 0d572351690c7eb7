package launcher.guide;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Where the live wallpaper's video comes from: the video wallpaper the theme store set (its id is
 * kept under "sp_key_default_video_wallpaper_info"), else the "live_wallpaper_video" file in the
 * app's files folder.
 */
public class VideoSource {
    private static final VideoSource instance = new VideoSource();

    public static VideoSource getInstance() {
        return instance;
    }

    /**
     * The folder holding the "live_wallpaper_video" file, or null when there is no such file.
     */
    public String getPath() {
        File dir = AppContextHolder.getContext().getFilesDir();
        return new File(dir, "live_wallpaper_video").isFile() ? dir.getAbsolutePath() : null;
    }

    /**
     * The downloaded video of the store's video wallpaper, or null.
     */
    public Uri getUri() {
        Context context = AppContextHolder.getContext();
        int id = PrefsStore.getPrefs().getInt("sp_key_default_video_wallpaper_info", -1);
        if (id == -1) {
            return null;
        }
        String path = LocalFileUtil.getWallpaperPath(context, id);
        return TextUtils.isEmpty(path) ? null : Uri.fromFile(new File(path));
    }
}
