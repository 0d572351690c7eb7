package launcher.guide;

/**
 * The news feed's remote settings: the feed server addresses and the refresh intervals, each
 * read from remote config with its default.
 */
public class NewsRemoteConfig {
    private static NewsRemoteConfig instance;

    protected NewsRemoteConfig() {
    }

    /**
     * The app's feed settings (a subclass with the remote values) replace the defaults here.
     */
    public static synchronized void setInstance(NewsRemoteConfig config) {
        instance = config;
    }

    public static synchronized NewsRemoteConfig getInstance() {
        if (instance == null) {
            instance = new NewsRemoteConfig();
        }
        return instance;
    }

    public String getChannel() {
        return ConfigValues.getString("WG5R3FP", "http://feed.appvendor.example/router?method=channel.list&protocol=dson");
    }

    public String getNewsList() {
        return ConfigValues.getString("sHUi7Jv", "http://feed.appvendor.example/router?method=news.list&protocol=dson");
    }

    /**
     * Minutes between automatic news refreshes.
     */
    public int getChannelTime() {
        return ConfigValues.getInt("qxqOWM", 10);
    }

    /**
     * Hours before the channel list, and with it the news country and language, is fetched again.
     */
    public int getTimerRequestCountry() {
        return ConfigValues.getInt("oG7T3qc", 24);
    }
}
