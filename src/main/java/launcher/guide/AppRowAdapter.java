/*
 * Packs the model's items into rows of three for a grid-style list, starting a new row whenever
 * the category changes while grouping by category. onRebuild builds the rows, and getSourceCount
 * and getRow expose them to the list. getCategoryPositions walks the items by the same rules, so
 * the positions it returns are row indexes. Each holder it creates binds a whole row.
 */
package launcher.guide;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint({"LongLogTag"})
public class AppRowAdapter extends AppSectionAdapter {
    private final BaseListFragment.ItemClickListener listener;
    // Rebuilt by onRebuild; a row's index here is its position in the list.
    private List<AppRowAdapter.Row> rows = new ArrayList();

    @Override
    public Object getSourceItem(int position) {
        return this.getRow(position);
    }

    public AppRowAdapter(ListModel<AppItem> model, Object source, BaseListFragment.ItemClickListener itemClickListener, BaseListFragment.ProductClickListener productClickListener, boolean byCat) {
        super(model, source, itemClickListener, productClickListener, byCat, false);
        this.listener = itemClickListener;
    }

    // Replaces the base single-item holder with a grid holder that shows a whole row.
    @Override
    protected AppItemView rebuildRows() {
        AppGridItemHolder col = new AppGridItemHolder(this.source, this.listener);
        col.setItemFilter(this.getItemModel());
        return col;
    }

    @Override
    protected void onRebuild() {
        List items = this.getItemModel().getItems();
        this.rows.clear();
        int size = items.size();
        AppRowAdapter.Row row = null;
        AppTag prev = null;
        int j = 0;

        // Items are packed three to a row; a new category starts a new row
        for(int i = 0; i < size; ++i) {
            AppItem item = (AppItem)items.get(i);
            AppTag category = item.getCategory();
            if (category == null) {
                category = AppCategoryManager.defaultCategory;
            }

            // Without grouping only the first item resets the column. With grouping, categories
            // A,A,A,A,B give rows [A,A,A], [A], [B].
            if (prev == null || this.groupByCategory && category != prev) {
                j = 0;
                prev = category;
            }

            // Slots left unfilled in a short row stay null.
            if (j % 3 == 0) {
                j = 0;
                row = new AppRowAdapter.Row();
                this.rows.add(row);
            }

            row.items[j] = item;
            ++j;
        }

    }

    public AppRowAdapter.Row getRow(int position) {
        return this.rows.get(position);
    }

    @Override
    public int getSourceCount() {
        return this.rows.size();
    }

    @Override
    public int[] getCategoryPositions() {
        ArrayList list = new ArrayList();
        List items = this.getItemModel().getItems();
        int row = 0;
        int col = 0;
        AppTag prev = null;

        for(Iterator iterator = items.iterator(); iterator.hasNext(); ++col) {
            AppItem item = (AppItem)iterator.next();
            AppTag category = item.getCategory();
            if (category == null) {
                category = AppCategoryManager.defaultCategory;
            }

            // The row counter still holds the index of the row about to start; for A,A,A,A,B this
            // records 0 for A and 2 for B.
            if (prev == null || this.groupByCategory && category != prev) {
                list.add(Integer.valueOf(row));
                prev = category;
                col = 0;
            }

            if (col % 3 == 0) {
                ++row;
            }
        }

        // An empty model still yields one position, 0.
        if (list.size() < 1) {
            return new int[]{0};
        } else {
            int[] positions = new int[list.size()];

            for(int i = 0; i < positions.length; ++i) {
                positions[i] = ((Integer)list.get(i)).intValue();
            }

            return positions;
        }
    }

    @Override
    protected void bindView(ItemHolder item, int row, View view, ViewGroup parent) {
        super.bindView(item, row, view, parent);
        AppGridItemHolder holder = (AppGridItemHolder)item;
        holder.bindRow(this.getRow(row));
        holder.setItemFilter(this.getItemModel());
    }

    // Holds up to three items; trailing slots are null when the row is short.
    public static class Row {
        public final Object[] items = new Object[3];
    }
}
