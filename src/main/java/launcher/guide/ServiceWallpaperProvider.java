package launcher.guide;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list of video wallpapers the wallpaper service can play.
 */
public class ServiceWallpaperProvider {
    private static final ServiceWallpaperProvider instance = new ServiceWallpaperProvider();

    private final List wallpapers = new ArrayList();

    public static ServiceWallpaperProvider getInstance() {
        return instance;
    }

    /**
     * The callback is told at once: onLoaded with a copy of the list, or onEmpty when there is
     * none.
     */
    public synchronized void registerCallback(Callback callback, Context context) {
        if (wallpapers.isEmpty()) {
            callback.onEmpty();
        } else {
            callback.onLoaded(new ArrayList(wallpapers));
        }
    }

    public interface Callback {
        void onLoaded(List list);

        void onEmpty();
    }
}
