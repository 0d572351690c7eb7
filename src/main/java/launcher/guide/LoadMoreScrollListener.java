/*
 * Asks for the next page when the list comes to rest near its end. On idle, checkAndLoadMore sets
 * a loading flag and calls the SmartRefreshLayout load-more listener, and no further call is made
 * until the owner calls setLoading(false). onScrolled records how far the user has moved down the
 * list.
 */
package launcher.guide;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private int index;
    private OnLoadMoreListener loadMoreTrigger;
    private SmartRefreshLayout refreshLayout;
    /**
     * Blocks repeat triggers while a page is loading; only setLoading clears it.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    private boolean scrollingDown = false;
    private int lastPosition = 0;

    public LoadMoreScrollListener(SmartRefreshLayout refreshLayout, OnLoadMoreListener loadMoreTrigger, int index) {
        this.refreshLayout = refreshLayout;
        this.loadMoreTrigger = loadMoreTrigger;
        this.index = index;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                checkAndLoadMore(recyclerView);
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                findHolderAt(recyclerView);
                break;
            default:
                break;
        }

    }

    public void checkAndLoadMore(RecyclerView recyclerView) {
        int[] positions = ViewUtils.findVisiblePositions(recyclerView);
        // A negative visible bound means nothing is laid out, so no check is made.
        if (positions[0] < 0 || positions[1] < 0) {
            return;
        }
        int[] completelyPositions = ViewUtils.findCompletelyVisiblePositions(recyclerView);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Without a refresh layout, or while a load is pending, no further load is triggered.
        if (refreshLayout == null || loading.get()) {
            return;
        }
        // Example: 30 items with position 26 as the last fully visible gives 30 - 26 = 4, which
        // triggers a load; at 25 the gap is 5 and nothing happens.
        if (adapter.getItemCount() - completelyPositions[1] <= 4) {
            loading.set(true);
            loadMoreTrigger.onLoadMore(refreshLayout);
            return;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A dy of 0 counts as not scrolling down.
        if (dy > 0) {
            scrollingDown = true;
        } else {
            scrollingDown = false;
        }
        int[] positions = ViewUtils.findVisiblePositions(recyclerView);
        if (scrollingDown) {
            // lastPosition moves to the last visible position on the first downward scroll, and
            // later only once the first visible position has reached the previous value.
            if (lastPosition == 0 || positions[0] >= lastPosition) {
                lastPosition = positions[1];
            }
            return;
        }
    }

    private void findHolderAt(RecyclerView recyclerView) {
        // Looks up the holder at the position ConfigManager reports as playing; a holder that is
        // not laid out gives null.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(ConfigManager.getInstance().getPlayingPosition());
        if (holder == null) {
            return;
        }
        View view = holder.itemView;
    }

    public void setLoading(boolean loading) {
        if (this.loading == null) {
            return;
        }
        this.loading.set(loading);
    }
}
