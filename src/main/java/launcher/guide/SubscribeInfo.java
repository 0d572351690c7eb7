package launcher.guide;

/**
 * The topics a news list request subscribes to, each a comma-separated id list ("0" for none).
 */
public class SubscribeInfo {
    private String news_categories;
    private String video_categories;

    public String getNews_categories() {
        return news_categories;
    }

    public void setNews_categories(String news_categories) {
        this.news_categories = news_categories;
    }

    public String getVideo_categories() {
        return video_categories;
    }

    public void setVideo_categories(String video_categories) {
        this.video_categories = video_categories;
    }
}
