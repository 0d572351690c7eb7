package launcher.guide;

import android.content.Context;

/**
 * The launcher's search entry, as the screens that open and close search see it.
 */
public final class SearchEntry {

    private SearchEntry() {
    }

    /**
     * Told through SearchEntryRegistry when search is asked for and when it closes.
     */
    public interface Listener {
        void onSearchClosed(boolean animated);

        void onSearchRequested(Context context);
    }
}
