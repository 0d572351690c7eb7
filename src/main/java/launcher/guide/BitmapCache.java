package launcher.guide;

import android.graphics.Bitmap;

/**
 * A process-wide in-memory cache of decoded images, shared by the app market's image views.
 */
public abstract class BitmapCache {

    /**
     * Drops every cached image.
     */
    public abstract void clear();

    /**
     * The image kept for the URL, or null.
     */
    public abstract Bitmap getBitmap(String url);

    public abstract void putBitmap(String url, Bitmap bitmap);
}
