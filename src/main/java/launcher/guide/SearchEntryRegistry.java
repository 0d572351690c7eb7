/*
 * Keeps a process-wide list of search entry listeners and calls each, in registration order, when
 * search closes.
 */
package launcher.guide;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners of the launcher's search entry.
 */
public class SearchEntryRegistry {
    private static SearchEntryRegistry instance;

    private final List<SearchEntry.Listener> listeners = new ArrayList<>();

    public static synchronized SearchEntryRegistry getInstance() {
        if (instance == null) {
            instance = new SearchEntryRegistry();
        }
        return instance;
    }

    public void addListener(SearchEntry.Listener listener) {
        // Duplicates by equals are ignored, so a listener is called once per notification.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SearchEntry.Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells every listener that search closed.
     */
    public void notifySearchClosed(boolean animated) {
        // Iterating a copy lets a listener add or remove listeners in its callback without a
        // ConcurrentModificationException.
        for (SearchEntry.Listener listener : new ArrayList<>(listeners)) {
            listener.onSearchClosed(animated);
        }
    }
}
