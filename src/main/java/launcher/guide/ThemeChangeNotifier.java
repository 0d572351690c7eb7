package launcher.guide;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The system wallpaper as a bitmap, for the wallpaper guide and the emulated live wallpaper. The
 * bitmap is read once and kept until notifyChange says the wallpaper or theme has changed.
 */
public class ThemeChangeNotifier {
    private static ThemeChangeNotifier instance;

    private Bitmap wallpaper;

    public static synchronized ThemeChangeNotifier getInstance() {
        if (instance == null) {
            instance = new ThemeChangeNotifier();
        }
        return instance;
    }

    private ThemeChangeNotifier() {
    }

    /**
     * The kept wallpaper bitmap, read from the system on first use. Null when the wallpaper
     * cannot be read (no wallpaper, or no permission to read it).
     */
    public synchronized Bitmap getWallpaperBitmap(Context context) {
        if (wallpaper == null) {
            wallpaper = readWallpaper(context);
        }
        return wallpaper;
    }

    /**
     * Reads the wallpaper from the system again, e.g. after the permission to read it was asked.
     */
    public synchronized Bitmap getCurrentWallpaper(Context context) {
        wallpaper = readWallpaper(context);
        return wallpaper;
    }

    /**
     * Drops the kept bitmap, so the next getWallpaperBitmap reads the new wallpaper.
     */
    public synchronized void notifyChange(Context context) {
        wallpaper = null;
    }

    private static Bitmap readWallpaper(Context context) {
        try {
            Drawable d = WallpaperManager.getInstance(context).getDrawable();
            if (d == null) {
                return null;
            }
            if (d instanceof BitmapDrawable) {
                return ((BitmapDrawable) d).getBitmap();
            }
            int w = d.getIntrinsicWidth();
            int h = d.getIntrinsicHeight();
            if (w <= 0 || h <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            d.setBounds(0, 0, w, h);
            d.draw(new Canvas(bitmap));
            return bitmap;
        } catch (Exception e) {
            // A SecurityException without the storage permission, or no wallpaper service.
            return null;
        }
    }
}
