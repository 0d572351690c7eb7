package launcher.guide;

/**
 * Stats of the global search screens: actions on their cards and the searches started there.
 */
public class SearchStats {

    /**
     * An action on a card, e.g. ("ter_clear", "ter_navigation_history").
     */
    public static void logActionEvent(String action, String container) {
        EventLogger.click(action).container(container).send();
    }

    /**
     * A search started from the history, with the search product's label and where.
     */
    public static void logHistoryEvent(String action, String label, String from) {
        EventLogger.click(action).target(label).source(from).container("ter_navigation_history").send();
    }

    /**
     * A search started in a container of the search page, e.g. ("ter_suggestion", label,
     * "ter_search_local", from).
     */
    public static void logSearchEvent(String action, String label, String container, String from) {
        EventLogger.click(action).target(label).container(container).source(from).send();
    }
}
