package launcher.guide;

import android.graphics.Bitmap;

/**
 * The cached icon of an app entry, with the package it came from and the package version it was
 * made for, so a changed package can be noticed and its icon reloaded.
 */
public class IconCache {
    public Bitmap icon;
    /**
     * An icon waiting to be written; it replaces icon in the next save.
     */
    public Bitmap pendingIcon;
    /**
     * The app's own icon, kept when an HD icon replaced it.
     */
    public Bitmap originalBitmap;
    /**
     * True once an HD icon replaced the app's own icon.
     */
    public boolean hdApplied;
    public String pkg;
    public int resId;
    public long lastUpdateTime;
    public int versionCode;
    /**
     * Greater than 0 when the icon carries a badge.
     */
    public int badgeIcon;
}
