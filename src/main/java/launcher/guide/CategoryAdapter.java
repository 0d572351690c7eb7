/*
 * Lists ten fixed categories in a set display order: a position is mapped through categoryOrder to
 * an index, and that index selects the name and icon from two parallel arrays. getItem returns
 * that mapped index rather than any data object. Row views are reused by keeping an ItemHolder2 in
 * each view's tag, so the icon and title are looked up once per inflated view.
 */
package launcher.guide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class CategoryAdapter extends BaseAdapter {
    
    /**
     * Index 0 is wallpaper and indexes 1 to 9 follow in the same order as categoryIconIds; the two
     * arrays must stay parallel and of equal length.
     */
    private static final int[] categoryNameIds = {
        R.string.cat_name_wallpaper,
        
        R.string.cat_name_game,
        R.string.cat_name_social,
        
        R.string.cat_name_entertainment,
        R.string.cat_name_shopping,
        R.string.cat_name_photography,
        R.string.cat_name_reading,
        R.string.cat_name_utilities,
        R.string.cat_name_lifestyle,
        R.string.cat_name_media
    };
    
    private static final int[] categoryIconIds = {
        R.drawable.app_plus__ic_category_wallpaper,
        
        R.drawable.app_plus__ic_category_game,
        R.drawable.app_plus__ic_category_communication,
        R.drawable.app_plus__ic_category_entertainment,
        R.drawable.app_plus__ic_category_shopping,
        R.drawable.app_plus__ic_category_photography,
        R.drawable.app_plus__ic_category_reading,
        R.drawable.app_plus__ic_category_utilities,
        R.drawable.app_plus__ic_category_lifestyle,
        R.drawable.app_plus__ic_category_media
    };
    
    /**
     * Display position to array index, for example position 0 gives index 1 (game) and position 3
     * gives index 0 (wallpaper); it must hold each index exactly once and have as many entries as
     * getCount.
     */
    private static final int[] categoryOrder = {1, 2, 7, 0, 5, 9, 4, 8, 6, 3};
    
    @Override
    public Object getItem(int position) {
        return getCategoryIndex(position);
    }
    
    @Override
    public int getCount() {
        // The count comes from the name array, so categoryOrder needs at least this many entries
        // or getCategoryIndex goes out of bounds.
        return categoryNameIds.length;
    }
    
    public Integer getCategoryIndex(int position) {
        return categoryOrder[position];
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only on first inflation are the icon and title looked up, so that a reused view only
            // needs its cached holder.
            ItemHolder2 holder = ItemHolder2.inflate(parent.getContext(), parent, R.layout.app_plus__category_list_item);
            convertView = holder.getItemView();
            
            // Cache component.
            holder.findView(R.id.icon);
            holder.findView(R.id.title);
            
            convertView.setTag(holder);
        }
        
        ItemHolder2 holder = (ItemHolder2) convertView.getTag();
        // The same mapped index picks both the icon and the title, which keeps each row's icon and
        // name in step.
        final int indexValue = getCategoryIndex(position);
        holder.setImageRes(R.id.icon, categoryIconIds[indexValue]);
        holder.setTextFromRes(R.id.title, categoryNameIds[indexValue]);
        
        return convertView;
    }
    
}
