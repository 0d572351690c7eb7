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
    private Author author;
    private String categoryID;
    private long duration;
    private int progress;
    private int second;
    private String mode;
    private String country;
    private String lang;
    private long beforeBufferTime;
    private String requestId;

    public String getArticle_title() {
        return article_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public List<ArticlePhoto> getPhotos() {
        return photos;
    }

    public Author getAuthor() {
        return author;
    }

    public String getCategoryID() {
        return categoryID;
    }

    /**
     * The video's length.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * How far the video was played, in percent.
     */
    public int getProgress() {
        return progress;
    }

    /**
     * How far the video was played, in seconds.
     */
    public int getSecond() {
        return second;
    }

    public String getMode() {
        return mode;
    }

    public String getCountry() {
        return country;
    }

    public String getLang() {
        return lang;
    }

    /**
     * When the player began to buffer the video (ms).
     */
    public long getBeforeBufferTime() {
        return beforeBufferTime;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    void setArticle(String article_title, String share_url, List<ArticlePhoto> photos) {
        this.article_title = article_title;
        this.share_url = share_url;
        this.photos = photos;
    }
}
