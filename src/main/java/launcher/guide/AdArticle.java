package launcher.guide;

import java.util.List;

/**
 * A sponsored or third-party item of the news feed, shown as a card with its cover photo and
 * marked with the ad tip.
 */
public class AdArticle extends FeedItem {
    private String article_title;
    private String share_url;
    private List<ArticlePhoto> photos;

    public String getArticle_title() {
        return article_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public List<ArticlePhoto> getPhotos() {
        return photos;
    }

    void setArticle(String article_title, String share_url, List<ArticlePhoto> photos) {
        this.article_title = article_title;
        this.share_url = share_url;
        this.photos = photos;
    }
}
