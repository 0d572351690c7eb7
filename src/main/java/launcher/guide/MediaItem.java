package launcher.guide;

/**
 * One audio or video file found by the local media search, as MediaStore describes it.
 * displayTitle (audio) and sortTitle (video) hold the title, or the file name when there is no
 * title.
 */
public class MediaItem {
    public String id;
    public String title;
    public String displayName;
    public String path;
    public String artist;
    public String album;
    public String albumId;
    public String displayTitle;
    public String sortTitle;
    public boolean isInternal;
}
