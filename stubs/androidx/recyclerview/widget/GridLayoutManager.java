/* Stand-in for androidx.recyclerview's GridLayoutManager (an AAR that Maven can't put on the class path): only the members this project calls. */
package androidx.recyclerview.widget;

import android.content.Context;

/** Lays the items out in rows of spanCount cells; SpanSizeLookup says how many cells each takes. */
public class GridLayoutManager extends LinearLayoutManager {
    int mSpanCount;
    SpanSizeLookup mSpanSizeLookup = new SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    };

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        setSpanCount(spanCount);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setSpanCount(spanCount);
    }

    public void setSpanCount(int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        mSpanCount = spanCount;
        requestLayout();
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
        requestLayout();
    }

    public SpanSizeLookup getSpanSizeLookup() {
        return mSpanSizeLookup;
    }

    @Override
    int spanCountInternal() {
        return mSpanCount;
    }

    @Override
    int spanSizeInternal(int position) {
        return mSpanSizeLookup.getSpanSize(position);
    }

    @Override
    public int getRowCountForAccessibility(RecyclerView.Recycler recycler, RecyclerView.State state) {
        return mOrientation == VERTICAL ? lineCount() : mSpanCount;
    }

    @Override
    int columnCountForAccessibility() {
        return mOrientation == HORIZONTAL ? lineCount() : mSpanCount;
    }

    /** Number of rows (columns when horizontal) the items fill. */
    private int lineCount() {
        if (mRecyclerView == null || mRecyclerView.mAdapter == null) {
            return 0;
        }
        int lines = 0;
        int span = mSpanCount;
        for (int position = 0; position < mRecyclerView.mAdapter.getItemCount(); position++) {
            int size = Math.min(mSpanCount, Math.max(1, spanSizeInternal(position)));
            if (span + size > mSpanCount) {
                lines++;
                span = 0;
            }
            span += size;
        }
        return lines;
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);

        /** Spans are worked out in one pass per layout here, so there is nothing to cache. */
        public void setSpanIndexCacheEnabled(boolean cacheSpanIndices) {
        }
    }
}
