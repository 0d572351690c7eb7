/*
 * Flattens a list model and a set of category headers into one row list for a pinned-section list
 * view, where each category row sits before the item at which its section begins. Model
 * notifications only mark the rows stale, and notifyDataSetChanged rebuilds them once before
 * telling the list. getView then routes each row to an item holder or a category holder, reusing a
 * recycled view only when its stored row type matches.
 */
package launcher.guide;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import com.pribetix.refactor.market.view.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级列表分类列表数据适配器<br/>
 * 每个分类视图总是置顶显示<br/>
 */
@SuppressLint("LongLogTag")
public abstract class CategorizedListAdapter<TCategory, TItem> extends BaseItemAdapter<TItem> implements PinnedSectionListView.PinnedSectionListAdapter {

    private static final int ITEM = 0;
    private static final int CATEGORY = 1;

    /**
     * Rows in display order; each row's position is a source index for items or a category index
     * for headers.
     */
    private ArrayList<Row> rows = new ArrayList<Row>(128);
    private TCategory[] categories = (TCategory[]) new Object[0];
    /**
     * Starts true so the first notifyDataSetChanged builds rows even when the constructor skipped
     * building them for an empty model.
     */
    private boolean dirty = true;

    public CategorizedListAdapter(ListModel<TItem> itemModel) {
        super(itemModel);

        if (itemModel.size() > 0) {
            rebuildRows();
        }
    }

    /**
     * Entry k is the first source index of category k, as read by rebuildRows.
     */
    public abstract int[] getCategoryPositions();

    @Override
    public abstract ItemHolder<TItem> createViewHolder();

    public abstract ItemHolder<TCategory> createCategoryHolder();

    public abstract TCategory[] loadCategories();

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int index) {
        return rows.get(index);
    }

    public Object getSourceItem(int index) {
        return itemModel.getItem(index);
    }

    public int getSourceCount() {
        return itemModel.size();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).type;
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        Row row = rows.get(position);
        if (convertView != null) {
            // 当 此处视图的类型和convertView的类型不一样时, 需要释放它
            Row rowEx = (Row) convertView.getTag(R.id.key_adapter_item_view_holder_type);
            if (rowEx == null || (row.type != rowEx.type)) {
                Object holder = convertView.getTag(R.id.key_adapter_item_view_holder);
                if (holder instanceof ItemHolder) {
                    ((ItemHolder) holder).recycle();
                }
                convertView = null;
            }
        }

        View itemView;
        // row.position is passed on instead of the list position, so holders get the source index
        // or the category index.
        if (getItemViewType(position) == ITEM)
            itemView = getItemView(row.position, convertView, parent);
        else
            itemView = getCategoryView(row.position, convertView, parent);

        // Tagged after binding so the next getView that receives this view as convertView can
        // check its type.
        itemView.setTag(R.id.key_adapter_item_view_holder_type, row);
        return itemView;
    }


    public View getItemView(int position, View recyclableView, ViewGroup parent) {
        ItemHolder<TItem> viewHolder;
        View view;
        if (recyclableView == null) {
            viewHolder = createViewHolder();

            view = viewHolder.createView(parent, false);
            view.setTag(R.id.key_adapter_item_view_holder, viewHolder);
        } else {
            view = recyclableView;
            viewHolder = (ItemHolder<TItem>) view.getTag(R.id.key_adapter_item_view_holder);
        }

        bindView(viewHolder, position, view, parent);

        // bindView runs first with the same holder and view; then the holder binds the model's
        // item at the source index.
        TItem item = itemModel.peekItem(position);

        viewHolder.bind(item);
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rows are rebuilt only after a model notification has set dirty; a plain redraw request
        // keeps the current rows.
        if (dirty) {
            rebuildRows();
            dirty = false;
        }
        super.notifyDataSetChanged();
    }

    protected void onRebuild() {

    }

    private void rebuildRows() {
        onRebuild();
        rows.clear();
        if (itemModel != null) {
            int[] positions = getCategoryPositions();
            // Categories are reloaded on each rebuild, so getCategories and getCategory see the
            // array that matches the current rows.
            categories = this.loadCategories();
            int count = this.getSourceCount();
            int nextCtg = 0;
            // With positions {0, 2}, categories A and B and four items, the walk yields A, item 0,
            // item 1, B, item 2, item 3. At most one header is added per item, categories starting
            // beyond the last item get no row, and an empty model gives no rows.
            for (int i = 0; i < count; i++) {
                TItem item = (TItem) getSourceItem(i);

                if (nextCtg < categories.length && i >= positions[nextCtg]) {
                    TCategory category = categories[nextCtg];
                    Row ctgRow = new Row();
                    ctgRow.type = CATEGORY;
                    ctgRow.data = category;
                    ctgRow.position = nextCtg;
                    nextCtg++;
                    rows.add(ctgRow);
                }

                Row innerRow = new Row();
                innerRow.type = ITEM;
                innerRow.data = item;
                innerRow.position = i;
                this.rows.add(innerRow);
            }
        }
    }

    @SuppressLint("ViewTag")
    public View getCategoryView(int position, View recyclableView, ViewGroup parent) {
        ItemHolder<TCategory> viewHolder;
        View view;
        if (recyclableView == null) {
            viewHolder = createCategoryHolder();

            view = viewHolder.createView(parent, false);
            view.setTag(R.id.key_adapter_item_view_holder, viewHolder);
        } else {
            view = recyclableView;
            viewHolder = (ItemHolder<TCategory>) view.getTag(R.id.key_adapter_item_view_holder);
        }

        bindCategoryView(viewHolder, position, view, parent);

        TCategory category = null;
        // With no categories loaded, the holder is bound to null.
        if (categories != null && categories.length >= 1) {
            category = getCategory(position);
        }

        viewHolder.bind(category);
        return view;
    }

    protected void bindCategoryView(ItemHolder<TCategory> viewHolder, int position, View view, ViewGroup parent) {

    }

    protected TCategory getCategory(int position) {
        return categories[position];
    }

    public TCategory[] getCategories() {
        return categories;
    }

    // 分类视图类型需要置顶显示
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == CATEGORY;
    }


    @Override
    public void itemInserted(TItem item, int indexAt) {
        // Each model notification here marks the rows stale before passing it on, so the row list
        // is rebuilt on the next notifyDataSetChanged.
        dirty = true;
        super.itemInserted(item, indexAt);
    }

    @Override
    public void onEmpty() {
        dirty = true;
        super.onEmpty();
    }

    @Override
    public void listReset(List<TItem> items) {
        dirty = true;
        super.listReset(items);
    }

    @Override
    public void itemChanged(TItem item, int indexAt) {
        dirty = true;
        super.itemChanged(item, indexAt);
    }

    @Override
    public void itemsAdded(List<TItem> items) {
        dirty = true;
        super.itemsAdded(items);
    }

    @Override
    public void onCleared() {
        dirty = true;
        super.onCleared();
    }

    @Override
    public void itemReplaced(TItem oldItem, TItem newItem) {
        dirty = true;
        super.itemReplaced(oldItem, newItem);
    }

    @Override
    public void itemsRemoved(List<TItem> items) {
        dirty = true;
        super.itemsRemoved(items);
    }

    static class Row {
        int type;
        int position;
        Object data;

        @Override
        public String toString() {
            return super.toString();
        }
    }

}
