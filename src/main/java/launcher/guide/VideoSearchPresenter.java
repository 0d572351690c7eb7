package launcher.guide;

import android.content.Context;

/**
 * Runs the video search card's searches: each query goes through MediaSearchFilter2, whose results
 * reach the listener on the main thread; a new query cancels the one running.
 */
public class VideoSearchPresenter {
    private final MediaSearchFilter2 filter;

    public VideoSearchPresenter(Context context, SearchResultListener listener) {
        filter = new MediaSearchFilter2(context, listener);
    }

    public void search(String query) {
        filter.cancel();
        filter.filter(query == null ? "" : query.trim());
    }
}
