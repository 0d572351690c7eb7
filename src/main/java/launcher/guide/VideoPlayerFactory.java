package launcher.guide;

import android.content.Context;
import android.net.Uri;

/**
 * Makes the player views of the video wallpaper details.
 */
public class VideoPlayerFactory {
    private final Context context;

    public VideoPlayerFactory(Context context) {
        this.context = context;
    }

    public VideoPlayerView create(Uri uri, VideoCallback callback) {
        return new VideoPlayerView(context, uri, callback);
    }
}
