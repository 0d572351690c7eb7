package launcher.guide;

/**
 * The smart screen's card settings from remote config.
 */
public class CardSettings {
    /**
     * Remote config key of the news card: "1" shows it, any other value hides it.
     */
    static final String KEY_NEWS_CARD = "smart_screen_news_card";

    private static CardSettings instance;

    public static synchronized CardSettings getInstance() {
        if (instance == null) {
            instance = new CardSettings();
        }
        return instance;
    }

    private CardSettings() {
    }

    /**
     * Null while remote config has no value for the news card.
     */
    public NewsConfig getNewsConfig() {
        String value = ConfigValues.getString(KEY_NEWS_CARD, null);
        return value == null ? null : new NewsConfig("1".equals(value.trim()));
    }
}
