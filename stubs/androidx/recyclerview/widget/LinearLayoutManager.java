/* Stand-in for androidx.recyclerview's LinearLayoutManager (an AAR that Maven can't put on the class path): only the members this project calls. */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Lays the items out one after another in a vertical or horizontal list. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    int mOrientation;
    boolean mReverseLayout;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
        setReverseLayout(reverseLayout);
    }

    /** Used by XML inflation; the androidx XML attributes are not read here, so it is a vertical list. */
    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The AttributeSet is ignored, unlike androidx, which takes the orientation, reverseLayout
        // and stackFromEnd settings from it.
        this(context, VERTICAL, false);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        if (orientation != mOrientation) {
            mOrientation = orientation;
            mScrollOffset = 0;
            requestLayout();
        }
    }

    public void setReverseLayout(boolean reverseLayout) {
        if (reverseLayout != mReverseLayout) {
            mReverseLayout = reverseLayout;
            requestLayout();
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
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

    /** Rows of spanCountInternal() cells; a plain list is a grid of one span. */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every adapter position gets a view that is measured, added and placed on each pass,
        // unlike androidx, which lays out only the items needed to fill the visible area and
        // recycles the rest.
        int count = state.getItemCount();
        int spans = Math.max(1, spanCountInternal());
        int cross = crossSpace();
        View[] views = new View[count];
        int[] distance = new int[count];
        int[] crossStart = new int[count];
        int[] length = new int[count];
        int rowStart = leadingPadding();
        int rowLength = 0;
        int span = 0;
        for (int position = 0; position < count; position++) {
            int size = Math.min(spans, Math.max(1, spanSizeInternal(position)));
            if (span + size > spans) {
                rowStart += rowLength;
                rowLength = 0;
                span = 0;
            }
            View child = recycler.getViewForPosition(position);
            addView(child);
            int cellStart = cross * span / spans;
            length[position] = measureCell(child, cross * (span + size) / spans - cellStart);
            views[position] = child;
            distance[position] = rowStart;
            crossStart[position] = crossPadding() + cellStart;
            rowLength = Math.max(rowLength, length[position]);
            span += size;
        }
        placeAll(views, distance, crossStart, length, rowStart + rowLength + trailingPadding());
    }

    int spanCountInternal() {
        return 1;
    }

    int spanSizeInternal(int position) {
        return 1;
    }

    @Override
    boolean isVerticalInternal() {
        return mOrientation == VERTICAL;
    }

    @Override
    boolean isReversedInternal() {
        return mReverseLayout;
    }

    public int findFirstVisibleItemPosition() {
        return findVisible(true, false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return findVisible(true, true);
    }

    public int findLastVisibleItemPosition() {
        return findVisible(false, false);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return findVisible(false, true);
    }

    private int findVisible(boolean first, boolean completely) {
        int count = getChildCount();
        for (int k = 0; k < count; k++) {
            View child = getChildAt(first ? k : count - 1 - k);
            RecyclerView.ViewHolder holder = RecyclerView.holderOf(child);
            if (holder != null && isVisible(child, completely)) {
                return holder.getLayoutPosition();
            }
        }
        return RecyclerView.NO_POSITION;
    }
}
