package launcher.guide;

import java.util.List;

/**
 * A photo item of the news feed (type 5): a titled set of photos with a share address, shown in
 * one of the photo layouts named by its show value (21 to 24).
 */
public class NewsError extends FeedItem {
    private String article_title;
    private String share_url;
    private List<ArticlePhoto> photos;
    private List<NewsError> mores;

    public String getArticle_title() {
        return article_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public List<ArticlePhoto> getPhotos() {
        return photos;
    }

    void setPhotoSet(String article_title, String share_url, List<ArticlePhoto> photos) {
        this.article_title = article_title;
        this.share_url = share_url;
        this.photos = photos;
    }

    /**
     * The photo items opened together with this one, so the viewer can page on to them.
     */
    public void setMores(List<NewsError> mores) {
        this.mores = mores;
    }
}
