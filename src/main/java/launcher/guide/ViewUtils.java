package launcher.guide;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Visible item positions of a RecyclerView, as {first, last}; {-1, -1} when they can't be told.
 */
public class ViewUtils {

    public static int[] findVisiblePositions(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager layout = (LinearLayoutManager) manager;
            return new int[]{layout.findFirstVisibleItemPosition(), layout.findLastVisibleItemPosition()};
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layout = (StaggeredGridLayoutManager) manager;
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
            if (p >= 0 && (result < 0 || p < result)) {
                result = p;
            }
        }
        return result;
    }

    private static int max(int[] positions) {
        int result = -1;
        for (int p : positions) {
            result = Math.max(result, p);
        }
        return result;
    }
}
