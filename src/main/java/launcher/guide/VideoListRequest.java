package launcher.guide;

import java.util.HashMap;
import java.util.Map;

/**
 * A page of the video wallpaper list: where it starts (the cursor the last page gave) and how many
 * videos it holds.
 */
public class VideoListRequest {
    public int pageCount;
    public long startFrom;

    Map<String, String> toParams() {
        Map<String, String> params = new HashMap<>();
        params.put("pageCount", String.valueOf(pageCount));
        params.put("startFrom", String.valueOf(startFrom));
        return params;
    }
}
