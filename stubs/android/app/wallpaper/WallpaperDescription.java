/*
 * Stand-in for the platform's android.app.wallpaper.WallpaperDescription (API 36), which the
 * android-all jar of the SDK the tests run at (35) lacks: Robolectric 4.18's ShadowWallpaperManager
 * names it in its fields and signatures, so without it every WallpaperManager call fails to link
 * under Robolectric (NoClassDefFoundError). Nothing in the project uses it; an empty class is enough.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
