package launcher.guide;

/**
 * A pushed message to show as a notification: its kind (1000 a theme, 5000 an emoji pack), texts,
 * image and the deep link it opens.
 */
public class NotificationItem {
    private final int type;
    private final String title;
    private final String content;
    private final String imageUrl;
    private final String deeplink;

    public NotificationItem(int type, String title, String content, String imageUrl, String deeplink) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.deeplink = deeplink;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }
}
