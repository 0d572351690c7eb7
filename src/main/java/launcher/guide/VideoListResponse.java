package launcher.guide;

import java.util.List;

/**
 * A page of the video wallpaper list (/video/list): its videos, whether it is the last page, and
 * where the next page starts.
 */
public class VideoListResponse {
    public List<WallpaperData> videoList;
    public boolean end;
    public long startFrom;
}
