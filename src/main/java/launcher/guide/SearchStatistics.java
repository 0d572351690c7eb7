package launcher.guide;

/**
 * Stats of searches sent from the search page's bar.
 */
public class SearchStatistics {

    /**
     * A search sent: how (e.g. "ter_keyboard"), to which engine, what was searched ("ter_input" or
     * "ter_hotword"), from where on the page and from where the page was opened.
     */
    public static void logSearch(String action, String engine, String input, String container, String from) {
        EventLogger.click(action).target(engine).trigger(input).container(container).source(from).send();
    }
}
