/* Stand-in for androidx.recyclerview's PagerSnapHelper (an AAR that Maven can't put on the class path): only the members this project calls. */
package androidx.recyclerview.widget;

import android.view.View;

/**
 * Makes a RecyclerView settle with one item centred, like pages: a fling moves to the next or
 * previous item, and a drag that ends without one settles on the item nearest the centre.
 */
public class PagerSnapHelper {
    private RecyclerView mRecyclerView;
    private boolean mScrolled;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrolled) {
                mScrolled = false;
                snapTo(closestTo(true, true));
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx != 0 || dy != 0) {
                mScrolled = true;
            }
        }
    };

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) {
            return;
        }
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
            mRecyclerView.mSnapHelper = null;
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            if (recyclerView.mSnapHelper != null) {
                throw new IllegalStateException("An instance of OnFlingListener already set.");
            }
            recyclerView.addOnScrollListener(mScrollListener);
            recyclerView.mSnapHelper = this;
        }
    }

    /** Called by the RecyclerView instead of a free fling: settles on the next item in the fling's direction. */
    boolean onFling(int velocityX, int velocityY) {
        RecyclerView.LayoutManager layout = mRecyclerView.getLayoutManager();
        boolean forward = layout.canScrollHorizontally() ? velocityX > 0 : velocityY > 0;
        View target = closestTo(!forward, forward);
        if (target == null) {
            return false;
        }
        snapTo(target);
        return true;
    }

    /** Distance from the list's centre to a child's centre along the scroll axis (positive: after it). */
    private int distance(View child) {
        RecyclerView.LayoutManager layout = mRecyclerView.getLayoutManager();
        if (layout.canScrollHorizontally()) {
            int centre = layout.getPaddingLeft() + (layout.getWidth() - layout.getPaddingLeft() - layout.getPaddingRight()) / 2;
            return child.getLeft() + child.getWidth() / 2 - centre;
        }
        int centre = layout.getPaddingTop() + (layout.getHeight() - layout.getPaddingTop() - layout.getPaddingBottom()) / 2;
        return child.getTop() + child.getHeight() / 2 - centre;
    }

    /** The item child whose centre is nearest the list's centre, among those before and/or after it. */
    private View closestTo(boolean before, boolean after) {
        View closest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            if (RecyclerView.holderOf(child) == null) {
                continue;
            }
            int d = distance(child);
            // A forward fling takes the nearest item at or after the centre, a backward one the nearest at or before.
            if ((d < 0 && !before) || (d > 0 && !after)) {
                continue;
            }
            if (Math.abs(d) < best) {
                best = Math.abs(d);
                closest = child;
            }
        }
        return closest;
    }

    private void snapTo(View child) {
        if (child == null) {
            return;
        }
        int d = distance(child);
        if (d != 0) {
            boolean horizontal = mRecyclerView.getLayoutManager().canScrollHorizontally();
            mRecyclerView.smoothScrollBy(horizontal ? d : 0, horizontal ? 0 : d);
        }
    }
}
