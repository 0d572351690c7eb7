package launcher.guide;

/**
 * A process-wide in-memory cache of decoded images, shared by the app market's image views.
 */
public abstract class BitmapCache {

    /**
     * Drops every cached image.
     */
    public abstract void clear();
}
