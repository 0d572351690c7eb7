/* Stand-in for androidx.recyclerview's StaggeredGridLayoutManager (an AAR that Maven can't put on the class path): only the members this project calls. */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

/** Lays each item into the shortest of spanCount columns (rows when horizontal); full-span items cross them all. */
public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private final int mSpanCount;
    private final int mOrientation;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation.");
        }
        mSpanCount = spanCount;
        mOrientation = orientation;
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return mOrientation == HORIZONTAL
                ? new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return mOrientation == HORIZONTAL ? scrollMainAxis(dx) : 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return mOrientation == VERTICAL ? scrollMainAxis(dy) : 0;
    }

    @Override
    boolean isVerticalInternal() {
        return mOrientation == VERTICAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Unlike the library, which lays out only as many items as fill the visible area and
        // recycles the rest, this stub gets and adds a view for every adapter item on each layout
        // pass.
        int count = state.getItemCount();
        int cross = crossSpace();
        View[] views = new View[count];
        int[] distance = new int[count];
        int[] crossStart = new int[count];
        int[] length = new int[count];
        int[] ends = new int[mSpanCount];
        Arrays.fill(ends, leadingPadding());
        for (int position = 0; position < count; position++) {
            View child = recycler.getViewForPosition(position);
            addView(child);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            views[position] = child;
            if (lp.mFullSpan) {
                int start = max(ends);
                length[position] = measureCell(child, cross);
                distance[position] = start;
                crossStart[position] = crossPadding();
                Arrays.fill(ends, start + length[position]);
                lp.mSpanIndex = 0;
            } else {
                // The library remembers each item's span between layouts; here spans are chosen
                // afresh on every pass by shortest column, with ties going to the lowest index.
                int span = 0;
                for (int i = 1; i < mSpanCount; i++) {
                    if (ends[i] < ends[span]) {
                        span = i;
                    }
                }
                int cellStart = cross * span / mSpanCount;
                length[position] = measureCell(child, cross * (span + 1) / mSpanCount - cellStart);
                distance[position] = ends[span];
                crossStart[position] = crossPadding() + cellStart;
                ends[span] += length[position];
                lp.mSpanIndex = span;
            }
        }
        placeAll(views, distance, crossStart, length, max(ends) + trailingPadding());
    }

    private static int max(int[] values) {
        int max = values[0];
        for (int value : values) {
            max = Math.max(max, value);
        }
        return max;
    }

    /** For each span, the adapter position of the first item in it that shows, or NO_POSITION. */
    public int[] findFirstVisibleItemPositions(int[] into) {
        return findVisible(into, true);
    }

    /** For each span, the adapter position of the last item in it that shows, or NO_POSITION. */
    public int[] findLastVisibleItemPositions(int[] into) {
        return findVisible(into, false);
    }

    private int[] findVisible(int[] into, boolean first) {
        if (into == null) {
            into = new int[mSpanCount];
        } else if (into.length < mSpanCount) {
            throw new IllegalArgumentException("Provided int[]'s size must be more than or equal to span count. Expected:"
                    + mSpanCount + ", array size:" + into.length);
        }
        Arrays.fill(into, RecyclerView.NO_POSITION);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            RecyclerView.ViewHolder holder = RecyclerView.holderOf(child);
            if (holder == null || !isVisible(child, false)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            for (int span = 0; span < mSpanCount; span++) {
                if ((lp.mFullSpan || lp.mSpanIndex == span) && (!first || into[span] == RecyclerView.NO_POSITION)) {
                    into[span] = holder.getLayoutPosition();
                }
            }
        }
        return into;
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        boolean mFullSpan;
        int mSpanIndex;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setFullSpan(boolean fullSpan) {
            mFullSpan = fullSpan;
        }
    }
}
