package launcher.guide;

/**
 * The app's identity as the news feed sends it with its requests.
 */
public interface FeedInfoProvider {
    String getClientId();

    String getChannelId();

    int getAppType();

    int getAppSource();
}
