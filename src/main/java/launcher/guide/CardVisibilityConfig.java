package launcher.guide;

/**
 * Which cards the search main page shows.
 */
public interface CardVisibilityConfig {
    boolean isHistoryCardEnabled();

    boolean isAppCardEnabled();

    boolean isHotWordCardEnabled();
}
