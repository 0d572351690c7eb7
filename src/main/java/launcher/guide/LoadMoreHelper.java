package launcher.guide;

import android.widget.AbsListView;

/**
 * Loads the next page of a list when it is scrolled near its end. It is the list's scroll
 * listener (and passes the events on to the one set here); after asking the callback to load it
 * waits for reset() before asking again.
 */
public class LoadMoreHelper implements AbsListView.OnScrollListener {

    public interface Callback {
        void onLoadMore(LoadMoreHelper helper);

        void onScrollState(LoadMoreHelper helper, int scrollState);

        boolean isLoadable(LoadMoreHelper helper);
    }

    /**
     * How many rows before the end the next page is asked for.
     */
    private static final int THRESHOLD = 2;

    private final Callback callback;
    private AbsListView.OnScrollListener scrollListener;
    private boolean loading;

    public LoadMoreHelper(AbsListView listView, Callback callback) {
        this.callback = callback;
        listView.setOnScrollListener(this);
    }

    public void setScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Asks for a page now, unless one is being loaded.
     */
    public void start() {
        if (!loading) {
            loading = true;
            callback.onLoadMore(this);
        }
    }

    /**
     * The page asked for has arrived (or failed): the next scroll to the end asks again.
     */
    public void reset() {
        loading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        callback.onScrollState(this, scrollState);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (totalItemCount > 0 && visibleItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount - THRESHOLD
                && !loading && callback.isLoadable(this)) {
            start();
        }
    }
}
