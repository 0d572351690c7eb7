package launcher.guide;

/**
 * Which cards the search result page fills while the user types.
 */
public interface SearchFilterConfig {
    boolean isAppEnabled();

    boolean isSuggestEnabled();

    boolean isContactEnabled();

    boolean isAudioEnabled();

    boolean isVideoEnabled();
}
