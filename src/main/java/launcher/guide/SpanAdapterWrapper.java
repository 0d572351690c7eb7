package launcher.guide;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The gaps of a theme store grid: 2 dp around every item cell, none around the headers of its
 * CommonAdapter, and the same on both edges of every column.
 */
public class SpanAdapterWrapper extends RecyclerView.ItemDecoration {
    private final CommonAdapter adapter;
    private final int gap;
    private int spanCount = 1;

    public SpanAdapterWrapper(Context context, CommonAdapter adapter) {
        this.adapter = adapter;
        this.gap = ScreenUtil.dpToPx(context, 2);
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = Math.max(1, spanCount);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (adapter.isHeader(position)) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(gap, gap, gap, gap);
        }
    }
}
