package launcher.guide;

import java.util.List;

/**
 * A news article of the feed: its title and images.
 */
public class NewsArticle extends FeedItem {
    private String title;
    private List<Image> images;
    private boolean hot;
    private String surl;

    public String getTitle() {
        return title;
    }

    public List<Image> getImages() {
        return images;
    }

    public boolean isHot() {
        return hot;
    }

    /**
     * The article's address for sharing.
     */
    public String getSurl() {
        return surl;
    }

    void setArticle(String title, List<Image> images) {
        this.title = title;
        this.images = images;
    }

    void setSurl(String surl) {
        this.surl = surl;
    }
}
