package launcher.guide;

import java.util.List;

/**
 * A page of the newest wallpapers (/wallpaper/new), the version later pages are asked with, and
 * whether it is the last page.
 */
public class NewListResponse {
    private final List<WallpaperItem> wallpaperNewList;
    private final int version;
    private final boolean end;

    NewListResponse(List<WallpaperItem> wallpaperNewList, int version, boolean end) {
        this.wallpaperNewList = wallpaperNewList;
        this.version = version;
        this.end = end;
    }

    public List<WallpaperItem> getWallpaperNewList() {
        return wallpaperNewList;
    }

    public int getVersion() {
        return version;
    }

    public boolean isEnd() {
        return end;
    }
}
