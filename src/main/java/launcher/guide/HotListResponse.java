package launcher.guide;

import java.util.List;

/**
 * A page of the hot wallpapers (/wallpaper/hot), the version later pages are asked with, and
 * whether it is the last page.
 */
public class HotListResponse {
    private final List<WallpaperItem> wallpaperHotList;
    private final int version;
    private final boolean end;

    HotListResponse(List<WallpaperItem> wallpaperHotList, int version, boolean end) {
        this.wallpaperHotList = wallpaperHotList;
        this.version = version;
        this.end = end;
    }

    public List<WallpaperItem> getWallpaperHotList() {
        return wallpaperHotList;
    }

    public int getVersion() {
        return version;
    }

    public boolean isEnd() {
        return end;
    }
}
