/*
 * Keeps one untyped list of themes, wallpapers and category items and picks a holder for each by
 * the item's class, not by the list's style. Every cell is a new ThemeListItemView given the
 * adapter's item width; the holder gets the style and width when it is made, then all three
 * listeners and its item on every bind. appendItems reports only the inserted range, while
 * replaceItems, setStyle and setItemWidth redraw the whole list.
 */
package launcher.guide;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elbelix.customize.requests.bean.ThemeBean;
import com.elbelix.customize.view.ThemeListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of a theme store grid: themes, wallpapers and categories, each in a ThemeListItemView
 * of the list's style (0 theme, 1 wallpaper, 2 category) and item width. A tap goes to the
 * listener of the item's kind.
 */
public class ThemeListAdapter extends RecyclerView.Adapter<BaseThemeViewHolder> {
    /**
     * View type ids. Only ThemeBean and WallpaperItem are tested for; every other item, whatever
     * its class, gets TYPE_CATEGORY.
     */
    private static final int TYPE_THEME = 0;
    private static final int TYPE_WALLPAPER = 1;
    private static final int TYPE_CATEGORY = 2;

    private final Context context;
    /**
     * Holds whatever lists are passed in, unchecked; an item's kind is worked out only when it is
     * drawn, in getItemViewType.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Passed to each holder and used as the cell's layout width, but only in onCreateViewHolder.
     */
    private int itemWidth;
    private int style;
    private ThemeItemViewHolder.ThemeClickListener themeListener;
    private ClickableVideoHolder.ItemClickListener wallpaperListener;
    private ThemeCardViewHolder.CardClickListener categoryListener;

    public ThemeListAdapter(Context context, int itemWidth, int style) {
        this.context = context;
        this.itemWidth = itemWidth;
        this.style = style;
    }

    public void setThemeItemListener(ThemeItemViewHolder.ThemeClickListener listener) {
        themeListener = listener;
    }

    public void setWallpaperItemListener(ClickableVideoHolder.ItemClickListener listener) {
        wallpaperListener = listener;
    }

    public void setCategoryItemListener(ThemeCardViewHolder.CardClickListener listener) {
        categoryListener = listener;
    }

    public void setStyle(int style) {
        this.style = style;
        notifyDataSetChanged();
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        notifyDataSetChanged();
    }

    /**
     * A null or empty list does nothing. With 20 items shown, appending 10 adds them at 20 to 29
     * and reports notifyItemRangeInserted(20, 10), so rows already shown are not rebound.
     */
    public void appendItems(List<?> list) {
        if (list != null && !list.isEmpty()) {
            int start = items.size();
            items.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    /**
     * A null list leaves the adapter empty. The whole list is reported changed, because old and
     * new items are not compared.
     */
    public void replaceItems(List<?> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The item at that position, or null outside the list.
     */
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry fails both instanceof tests and is drawn as a category. For example,
        // [ThemeBean, WallpaperItem, null] gives types 0, 1, 2.
        Object item = items.get(position);
        if (item instanceof ThemeBean) {
            return TYPE_THEME;
        }
        return item instanceof WallpaperItem ? TYPE_WALLPAPER : TYPE_CATEGORY;
    }

    @Override
    public BaseThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is built from the adapter's context, not the parent's. Its width is fixed to
        // itemWidth and its height follows its content.
        ThemeListItemView view = new ThemeListItemView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT));
        if (viewType == TYPE_THEME) {
            return new ThemeItemViewHolder(context, view, style, itemWidth);
        } else if (viewType == TYPE_WALLPAPER) {
            return new ClickableVideoHolder(context, view, style, itemWidth);
        }
        return new ThemeCardViewHolder(context, view, style, itemWidth);
    }

    @Override
    public void onBindViewHolder(BaseThemeViewHolder holder, int position) {
        // All three listeners go to every holder on each bind, so a listener set after the cells
        // exist reaches them at their next bind.
        holder.setListeners(themeListener, wallpaperListener, categoryListener);
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
