/*
 * Lazily opens one shared wallpaper database and hands the same instance to every caller.
 */
package launcher.guide;

import android.content.Context;

import com.elbelix.customize.requests.db.ThemeWallpaperDb;

/**
 * Holds the theme store's one wallpaper database, opened on first use.
 */
public class ThemeDbHolder {
    private static final ThemeDbHolder instance = new ThemeDbHolder();

    private ThemeWallpaperDb wallpaperDb;

    public static ThemeDbHolder getInstance() {
        return instance;
    }

    /**
     * Synchronized so that two threads arriving at once cannot each open their own database.
     */
    public synchronized ThemeWallpaperDb getWallpaperDb(Context context) {
        if (wallpaperDb == null) {
            // Holds the application context, so the long-lived database does not keep an activity
            // alive.
            wallpaperDb = new ThemeWallpaperDb(context.getApplicationContext());
        }
        return wallpaperDb;
    }
}
