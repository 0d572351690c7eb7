/*
 * Abstract RecyclerView adapter that lays out header views, then data items, then footer views in
 * one list. Position ranges pick the kind of row, and view-type keys from SparseArrays find the
 * header or footer View to wrap. Data rows are inflated from the layout id that the subclass
 * returns from getDataViewType. Clicks come either from listeners set on each item view or, after
 * attachToRecyclerView, from a GestureDetector fed by touch interception. Both paths find the
 * holder through a view tag set at bind time.
 */
package launcher.guide;

import android.content.Context;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter implements RecyclerView.OnItemTouchListener {
    /**
     * Keys are view types and values are the fixed View shown for that type.
     */
    private SparseArray<View> headerViews;
    private SparseArray<View> footerViews;
    private List<T> items;
    private LayoutInflater inflater;
    private Context context;
    private OnItemClickListener<T> itemClickListener;
    private OnItemLongClickListener<T> itemLongClickListener;
    private GestureDetector gestureHelper;
    /**
     * Set by attachToRecyclerView; from then on, bound item views get no click listeners of their
     * own, and clicks come only through the gesture detector.
     */
    private boolean attached;
    /**
     * The child under the last intercepted touch. The gesture callbacks read it, since they
     * receive only the MotionEvent.
     */
    private View touchedView;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ItemHolder2) holder, position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        applyFullSpan((ItemHolder2) holder);
    }

    public HeaderFooterAdapter(Context context) {
        this(context, null);
    }

    public HeaderFooterAdapter(Context context, List<T> items) {
        headerViews = new SparseArray<View>();
        footerViews = new SparseArray<View>();
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        gestureHelper = new GestureDetector(context, new GestureListener());
    }

    /**
     * Headers and footers each report their own SparseArray key as the view type, and every data
     * row reports 0. For example, with two headers and three items, position 1 gives the second
     * header's key, and position 5 gives footerViews.keyAt(0).
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return headerViews.keyAt(position);
        } else if (isFooter(position)) {
            return footerViews.keyAt(position - getHeaderCount() - getDataCount());
        } else {
            return 0;
        }
    }

    /**
     * For a GridLayoutManager, wraps the existing span lookup so that header and footer rows span
     * the whole row, while data rows keep their earlier span size, or 1 when there was no lookup.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gm = ((GridLayoutManager) lm);
            final GridLayoutManager.SpanSizeLookup oldLookup = gm.getSpanSizeLookup();
            // headers and footers take the whole row
            gm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    if (headerViews.get(viewType) != null
                            || footerViews.get(viewType) != null) {
                        return gm.getSpanCount();
                    } else {
                        if (oldLookup != null) {
                            return oldLookup.getSpanSize(position);
                        } else {
                            return 1;
                        }
                    }
                }
            });

            gm.setSpanSizeLookup(gm.getSpanSizeLookup());
        }
    }

    /**
     * Makes header and footer rows span every column under a StaggeredGridLayoutManager; other
     * layout params are left unchanged.
     */
    public void applyFullSpan(ItemHolder2 holder) {
        int pos = holder.getLayoutPosition();
        if (isHeader(pos) || isFooter(pos)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    protected void bindHeader(ItemHolder2 holder, int position) {

    }

    protected void bindFooter(ItemHolder2 holder, int position) {

    }

    /**
     * Keys start at Integer.MIN_VALUE and rise by one per header. This keeps them in insertion
     * order in the SparseArray and far from the data type 0. A null view is ignored.
     */
    public void addHeader(View view) {
        if (view == null) {
            return;
        }

        headerViews.put(Integer.MIN_VALUE + getHeaderCount(), view);
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }

        // Registers the adapter as an item touch listener, so taps are detected by the gesture
        // detector instead of per-view listeners.
        recyclerView.addOnItemTouchListener(this);
        attached = true;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    /**
     * Rows run headers first, then data, then footers. With 2 headers and 3 items, positions 0 and
     * 1 are headers, 2 to 4 are data, and 5 onward are footers.
     */
    private boolean isHeader(int position) {
        return position < getHeaderCount();
    }

    private boolean isFooter(int position) {
        return position >= getHeaderCount() + getDataCount();
    }

    protected T getItem(int position) {
        // Turns an adapter position into a list index by subtracting the header count. Position 2
        // with 2 headers reads items.get(0).
        return items == null ? null : items.get(position - getHeaderCount());
    }

    public abstract int getDataViewType(int viewType);

    public Context getContext() {
        return context;
    }

    /**
     * A header or footer type wraps its stored View, and the same View instance is used for that
     * type each time. Any other type is mapped by the subclass to a layout id and inflated.
     */
    public ItemHolder2 createHolder(ViewGroup parent, int viewType) {
        if (headerViews.get(viewType) != null) {
            View header = headerViews.get(viewType);
            return ItemHolder2.wrap(context, header);
        } else if (footerViews.get(viewType) != null) {
            View header = footerViews.get(viewType);
            return ItemHolder2.wrap(context, header);
        }
        viewType = getDataViewType(viewType);
        return ItemHolder2.inflate(inflater, parent, viewType);
    }

    public abstract void bindItem(ItemHolder2 holder, T item);

    public void bindViewHolder(ItemHolder2 holder, int position) {
        int type = getItemViewType(position);

        // A header or footer row goes to the matching hook and returns before any click tag is set
        // or bindItem runs.
        if (isHeader(position) || isFooter(position)) {
            if (headerViews.get(type) != null) {
                bindHeader(holder, position);
                return;
            } else if (footerViews.get(type) != null) {
                bindFooter(holder, position);
                return;
            }
        }

        View itemView = holder.itemView;
        // Stores the holder on the view, so that both click paths can find its current layout
        // position later.
        itemView.setTag(AppResources.ResourceIds.tag_click, holder);

        setupClickListeners(itemView);
        bindItem(holder, getItem(position));
    }

    private void setupClickListeners(View itemView) {
        if (attached) {
            return;
        }

        if (itemClickListener != null) {
            itemView.setOnClickListener(new ClickListener());
        }

        if (itemLongClickListener != null) {
            itemView.setOnLongClickListener(new LongClickListener());
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getDataCount();
    }

    public List<T> getItems() {
        return items;
    }

    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Writes into the list passed to the constructor, if there was one, rather than into a copy; a
     * new ArrayList is created only when none was given.
     */
    public void addItems(List<T> list) {
        items = ensureList(items);
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setItems(List<T> list) {
        items = ensureList(items);
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A null list counts as not empty; only a present list with no elements returns true.
     */
    public boolean isDataEmpty() {
        return items != null && items.isEmpty();
    }

    private List<T> ensureList(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        touchedView = rv.findChildViewUnder(e.getX(), e.getY());
        int pos = rv.getChildLayoutPosition(touchedView);

        if (isHeader(pos) || isFooter(pos)) {
            return false;
        } else if (touchedView != null && itemClickListener != null && gestureHelper.onTouchEvent(e)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureHelper.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void handleClick(View view) {
        if (view == null || itemClickListener == null) {
            return;
        }

        ItemHolder2 holder = (ItemHolder2) view.getTag(AppResources.ResourceIds.tag_click);
        if (holder == null) {
            return;
        }

        // The position is read at click time, so it reflects moves made after binding.
        int pos = holder.getLayoutPosition();
        itemClickListener.onItemClick(view, getItem(pos), pos, view.getId());
    }

    private boolean handleLongClick(View view) {
        if (view == null || itemLongClickListener == null) {
            return false;
        }

        ItemHolder2 holder = (ItemHolder2) view.getTag(AppResources.ResourceIds.tag_click);
        if (holder == null) {
            return false;
        }

        // Performs the view's own long click before asking the listener, and the listener's answer
        // becomes the return value.
        view.performLongClick();
        int pos = holder.getLayoutPosition();
        return itemLongClickListener.onItemLongClick(view, getItem(pos), pos, view.getId());
    }

    class ClickListener implements View.OnClickListener {
        private ClickListener() {
        }

        @Override
        public void onClick(View view) {
            handleClick(view);
        }
    }

    class LongClickListener implements View.OnLongClickListener {
        private LongClickListener() {
        }

        @Override
        public boolean onLongClick(View view) {
            return handleLongClick(view);
        }
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private GestureListener() {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returns false whatever the click handler does.
            handleClick(touchedView);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            handleLongClick(touchedView);
        }
    }

    public interface OnItemClickListener<T> {
        public void onItemClick(View view, T item, int position, long viewId);
    }

    public interface OnItemLongClickListener<T> {
        public boolean onItemLongClick(View view, T item, int position, long viewId);
    }
}
