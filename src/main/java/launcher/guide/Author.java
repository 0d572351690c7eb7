package launcher.guide;

/**
 * The author of a feed video: name, avatar address and when the video was published (ms).
 */
public class Author {
    String name;
    String icon;
    long loadTime;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public long getLoadTime() {
        return loadTime;
    }
}
