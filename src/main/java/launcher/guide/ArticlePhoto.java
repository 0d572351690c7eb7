package launcher.guide;

/**
 * A photo of a feed article, as the feed server sends it: the address of the original image.
 */
public class ArticlePhoto {
    private String origin_url;

    public ArticlePhoto(String origin_url) {
        this.origin_url = origin_url;
    }

    public String getOrigin_url() {
        return origin_url;
    }
}
