package launcher.guide;

import android.content.Context;

/**
 * Runs the audio search card's searches: each query goes through MediaSearchFilter, whose results
 * reach the listener on the main thread; a new query cancels the one running.
 */
public class AudioSearchPresenter {
    private final MediaSearchFilter filter;

    public AudioSearchPresenter(Context context, FilterResultListener listener) {
        filter = new MediaSearchFilter(context, listener);
    }

    public void search(String query) {
        filter.cancel();
        filter.filter(query == null ? "" : query.trim());
    }
}
