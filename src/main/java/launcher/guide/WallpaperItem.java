package launcher.guide;

import java.io.Serializable;

/**
 * One wallpaper of a store list: id, title, type (0 picture, 2 dynamic; 3 and 4 are the local
 * list's "pick from the gallery" and "the gallery picture"), full and thumbnail URLs, download
 * count and the server's meta data; a wallpaper saved on the device also has when it was saved and
 * the local path of a gallery picture. resultCode says how a dynamic one was fetched ("APK"). It
 * travels to the detail pager as a Serializable.
 */
public class WallpaperItem implements Serializable {
    private int id;
    private String title;
    private int type;
    private String url;
    private String turl;
    private int dcount;
    private String meta;
    private String galleryImgPath;
    private long lastModified;
    private String resultCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTurl() {
        return turl;
    }

    public void setTurl(String turl) {
        this.turl = turl;
    }

    public int getDcount() {
        return dcount;
    }

    public void setDcount(int dcount) {
        this.dcount = dcount;
    }

    public String getMeta() {
        return meta;
    }

    public String getGalleryImgPath() {
        return galleryImgPath;
    }

    public void setGalleryImgPath(String galleryImgPath) {
        this.galleryImgPath = galleryImgPath;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
