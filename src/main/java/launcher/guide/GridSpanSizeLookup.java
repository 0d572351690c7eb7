package launcher.guide;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid spans of a CommonAdapter: a header takes the whole row, an item one column.
 */
public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final CommonAdapter adapter;
    private final int spanCount;

    public GridSpanSizeLookup(CommonAdapter adapter, int spanCount) {
        this.adapter = adapter;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.isHeader(position) ? spanCount : 1;
    }
}
