package launcher.guide;

/**
 * Handles a tap on a trends hot word: its text, the page it links to (may be null), its type and
 * comment.
 */
public interface SearchTrendsController {
    void onTrendsClick(String text, String jumpUrl, int type, String comment);
}
