package launcher.guide;

import android.graphics.drawable.Drawable;

/**
 * A dynamic wallpaper: an app (pname) with its small preview (s_url), tag icon, store and download
 * links. dynamic_type 2 is a live wallpaper, 1 a 3D one. A live wallpaper app already on the device
 * carries its own thumbnail drawable and counts as live.
 */
public class DynamicWallpaperItem extends WallpaperEntry {
    public String s_url;
    private int dynamic_type;
    private String pname;
    private String cloud_icon1;
    private String gpurl;
    private String zipurl;
    private transient Drawable thumbDrawable;
    private boolean localLiveWallpaper;

    public int getDynamic_type() {
        return dynamic_type;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getCloud_icon1() {
        return cloud_icon1;
    }

    public String getGpurl() {
        return gpurl;
    }

    public String getZipurl() {
        return zipurl;
    }

    public Drawable getThumbDrawable() {
        return thumbDrawable;
    }

    /**
     * A live wallpaper app on the device, with its icon as the thumbnail.
     */
    public void setLocalLiveWallpaper(Drawable thumbDrawable) {
        this.thumbDrawable = thumbDrawable;
        this.localLiveWallpaper = true;
    }

    public boolean isLoncalLiveWallpaper() {
        return localLiveWallpaper;
    }

    public boolean isOnlineLiveWallpaper() {
        return dynamic_type == 2;
    }
}
