package launcher.guide;

import java.io.Serializable;

/**
 * One video wallpaper of the store, as /video/list serves it (id, title, nickname, user_icon,
 * s_img preview, source_url video, size), plus the local paths of its downloaded files. It travels
 * between screens in a Serializable list and is saved as JSON next to its video.
 */
public class WallpaperData implements Serializable {
    public int id;
    public String title;
    public String nickname;
    public String user_icon;
    public String s_img;
    public String source_url;
    public String pre_source_url;
    public String size;
    public String local_url;
    public String local_pre_img_path;
    public String user_icon_path;
    public String gallery_video_url;
}
