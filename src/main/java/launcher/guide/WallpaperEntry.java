package launcher.guide;

/**
 * A wallpaper that opens in the wallpaper detail pager: a picture, or (as DynamicWallpaperItem) an
 * app.
 */
public class WallpaperEntry extends WallpaperItem {
}
