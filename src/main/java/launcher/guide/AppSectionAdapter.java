/*
 * Base adapter for a list of app items split into category sections. A section is a run of
 * consecutive items with the same category, compared by identity, with items that have no category
 * counted under the default category. getCategoryPositions gives the item index where each run
 * starts, and getSections gives each run's category. An empty result is replaced by one
 * placeholder entry, so callers always get at least one. Subclasses change the item holder through
 * rebuildRows.
 */
package launcher.guide;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AppSectionAdapter extends CategorizedListAdapter implements AppSectionSource {
    private static final AppTag DEFAULT_CATEGORY;
    /**
     * Every holder from createViewHolder is added here and none is removed.
     */
    private final List<AppItemView> holders = new ArrayList();
    protected final boolean groupByCategory;
    protected final Object source;
    protected final BaseListFragment.ItemClickListener clickListener;
    protected final BaseListFragment.ProductClickListener itemClickListener;
    /**
     * When true, item holders show a 1-based rank number.
     */
    private boolean numbered;

    @Override
    public AppTag[] loadCategories() {
        return this.getSections();
    }

    public AppSectionAdapter(ListModel<AppItem> model, Object source, BaseListFragment.ItemClickListener clickListener, BaseListFragment.ProductClickListener productClickListener, boolean byCat, boolean numbered) {
        super(model);
        this.groupByCategory = byCat;
        this.source = source;
        this.clickListener = clickListener;
        this.itemClickListener = productClickListener;
        this.numbered = numbered;
    }

    /**
     * Final, so subclasses change the holder only through rebuildRows; every holder is also
     * recorded in holders.
     */
    @Override
    public final ItemHolder<AppItem> createViewHolder() {
        AppItemView view = this.rebuildRows();
        this.holders.add(view);
        return view;
    }

    /**
     * The default holder shows one item; a click reports that item and its index in the model to
     * the click listener, if one is set.
     */
    protected AppItemView rebuildRows() {
        AppItemHolder item = new AppItemHolder(this.source);
        item.setClickListener(new ClickListener() {
            public void onViewClick(View view) {
                ListModel model = AppSectionAdapter.this.getItemModel();
                AppItem appItem = item.getData();
                int pos = model.indexOf(appItem);
                if (AppSectionAdapter.this.clickListener != null) {
                    AppSectionAdapter.this.clickListener.onItemClick(view, appItem, pos, false);
                }

            }
        });
        return item;
    }

    /**
     * Runs apply whether or not groupByCategory is set; categories A,A,B,null give [0, 2, 3].
     */
    @Override
    public int[] getCategoryPositions() {
        ArrayList list = new ArrayList();
        List items = this.getItemModel().getItems();
        int size = items.size();
        AppTag prev = null;

        for(int i = 0; i < size; ++i) {
            AppTag category = ((AppItem)items.get(i)).getCategory();
            if (category == null) {
                category = DEFAULT_CATEGORY;
            }

            if (category != prev) {
                list.add(Integer.valueOf(i));
                prev = category;
            }
        }

        if (list.size() < 1) {
            return new int[]{0};
        } else {
            int[] indexes = new int[list.size()];

            for(int i = 0; i < indexes.length; ++i) {
                indexes[i] = ((Integer)list.get(i)).intValue();
            }

            return indexes;
        }
    }

    @Override
    public ItemHolder<AppTag> createCategoryHolder() {
        return new CategoryItemHolder(this.groupByCategory);
    }

    @Override
    protected void bindCategoryView(ItemHolder holder, int position, View view, ViewGroup parent) {
        super.bindCategoryView(holder, position, view, parent);
        CategoryItemHolder category = (CategoryItemHolder)holder;
        // A header click reports the category at this position, and is ignored when the categories
        // are null or too few.
        category.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                AppTag[] categories = (AppTag[])AppSectionAdapter.this.getCategories();
                if (categories != null && position < categories.length) {
                    AppTag tag = categories[position];
                    AppSectionAdapter.this.itemClickListener.onProductClick(clicked, tag, position, false);
                }

            }
        });
    }

    @Override
    protected void bindView(ItemHolder holder, int position, View view, ViewGroup parent) {
        super.bindView(holder, position, view, parent);
        if (this.numbered && holder instanceof AppItemHolder) {
            AppItemHolder itemHolder = (AppItemHolder)holder;
            // Rank numbers start at 1 for position 0.
            itemHolder.setRankNumber(position + 1);
        }

    }

    /**
     * Lists one category per run only when grouping; otherwise, or for an empty model, it returns
     * a single level 1 placeholder named "#NO_NAME".
     */
    public AppTag[] getSections() {
        List list = new ArrayList();
        List items = this.getItemModel().getItems();
        int size = items.size();
        AppTag prev = null;

        for(int i = 0; i < size; ++i) {
            AppTag category = ((AppItem)items.get(i)).getCategory();
            if (category == null) {
                category = DEFAULT_CATEGORY;
            }

            if (this.groupByCategory && category != prev) {
                list.add(category);
                prev = category;
            }
        }

        if (list.size() < 1) {
            AppTag placeholder = new AppTag();
            placeholder.setLevel(1);
            placeholder.setName("#NO_NAME");
            return new AppTag[]{placeholder};
        } else {
            AppTag[] sections = new AppTag[list.size()];

            for(int i = 0; i < sections.length; ++i) {
                sections[i] = (AppTag)list.get(i);
            }

            return sections;
        }
    }

    static {
        DEFAULT_CATEGORY = AppCategoryManager.defaultCategory;
    }
}
