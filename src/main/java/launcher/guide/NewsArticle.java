package launcher.guide;

import java.util.List;

/**
 * A news article of the feed: its title and images.
 */
public class NewsArticle extends FeedItem {
    private String title;
    private List<Image> images;

    public String getTitle() {
        return title;
    }

    public List<Image> getImages() {
        return images;
    }

    void setArticle(String title, List<Image> images) {
        this.title = title;
        this.images = images;
    }
}
