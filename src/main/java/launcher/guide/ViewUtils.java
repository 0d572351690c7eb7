/*
 * Helpers for list screens in the store. showLoadTime shows a relative publish time or hides the
 * view, and onVideoLoaded asks the list to lay out again. findVisiblePositions and
 * findCompletelyVisiblePositions read the visible range from the list's layout manager. For a
 * staggered grid, the per-span arrays are merged through min and max into one range.
 */
package launcher.guide;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Visible item positions of a RecyclerView, as {first, last}; {-1, -1} when they can't be told.
 */
public class ViewUtils {

    /**
     * Shows when an item was published, relative to now ("5 minutes ago"); hidden without a time.
     */
    public static void showLoadTime(Context context, TextView view, long time) {
        // A null view is accepted and nothing happens.
        if (view == null) {
            return;
        }
        // Zero or a negative time means no publish time, so the view is hidden instead of showing
        // a span from the epoch.
        if (time <= 0) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        // The minimum resolution is one minute, so an item published 30 seconds ago still reads in
        // minutes rather than seconds.
        view.setText(DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS));
    }

    /**
     * A video in the list has loaded and takes its size: the list lays out again.
     */
    public static void onVideoLoaded(RecyclerView recyclerView, Resources resources) {
        if (recyclerView != null) {
            recyclerView.requestLayout();
        }
    }

    public static int[] findVisiblePositions(RecyclerView recyclerView) {
        // recyclerView must not be null; a missing layout manager falls through to {-1, -1}.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // instanceof also matches subclasses of LinearLayoutManager, such as GridLayoutManager.
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager layout = (LinearLayoutManager) manager;
            return new int[]{layout.findFirstVisibleItemPosition(), layout.findLastVisibleItemPosition()};
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layout = (StaggeredGridLayoutManager) manager;
            // Passing null lets the manager allocate an array with one entry per span; a span with
            // no visible item holds -1.
            int[] first = layout.findFirstVisibleItemPositions(null);
            int[] last = layout.findLastVisibleItemPositions(null);
            return new int[]{min(first), max(last)};
        }
        return new int[]{-1, -1};
    }

    public static int[] findCompletelyVisiblePositions(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager layout = (LinearLayoutManager) manager;
            return new int[]{layout.findFirstCompletelyVisibleItemPosition(),
                    layout.findLastCompletelyVisibleItemPosition()};
        }
        // The staggered layout tells only visible positions.
        return findVisiblePositions(recyclerView);
    }

    private static int min(int[] positions) {
        int result = -1;
        for (int p : positions) {
            // Negative entries are skipped: {-1, 4, 2} gives 2, and all -1 gives -1.
            if (p >= 0 && (result < 0 || p < result)) {
                result = p;
            }
        }
        return result;
    }

    private static int max(int[] positions) {
        int result = -1;
        for (int p : positions) {
            // Starting at -1 lets negative entries drop out: {-1, 7, 5} gives 7.
            result = Math.max(result, p);
        }
        return result;
    }
}
