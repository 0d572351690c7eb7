package launcher.guide;

/**
 * An image of a news article, given by its URL.
 */
public class Image {
    String url;

    public String getUrl() {
        return url;
    }
}
