package launcher.guide;

/**
 * Build switches of the search views.
 */
public class SearchConfig {
    public static final boolean DEBUG = false;
}
