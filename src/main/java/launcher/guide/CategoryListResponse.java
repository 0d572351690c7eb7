package launcher.guide;

import java.util.List;

/**
 * A page of one category's wallpapers (/wallpaper/category) and whether it is the last page.
 */
public class CategoryListResponse {
    private final List<WallpaperItem> wallpaperNewList;
    private final boolean end;

    CategoryListResponse(List<WallpaperItem> wallpaperNewList, boolean end) {
        this.wallpaperNewList = wallpaperNewList;
        this.end = end;
    }

    public List<WallpaperItem> getWallpaperNewList() {
        return wallpaperNewList;
    }

    public boolean isEnd() {
        return end;
    }
}
