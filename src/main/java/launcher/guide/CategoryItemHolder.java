/*
 * Shows one category header for an AppTag. The constructor flag picks the layout: true uses the
 * category item layout with its name, "more" indicator and click area, while false uses the dummy
 * layout, and then onViewCreated and bindData do nothing. When bound, the header is shown or
 * collapsed according to isDisplayable, the "more" indicator follows isValidLevel, and the name
 * comes from the tag or, when empty, from a static table keyed by the tag's level.
 */
package launcher.guide;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class CategoryItemHolder extends LayoutViewHolder<AppTag> {
    
    /**
     * Level to string resource, built the first time a name is needed and shared by all holders.
     */
    private static SparseIntArray categoryNames;
    
    private View.OnClickListener clickListener;
    
    private View categoryLayout;
    private TextView categoryNameView;
    private View categoryMoreView;
    
    /**
     * True means the full category layout whose views are looked up and bound; false means the
     * dummy layout, which is left untouched.
     */
    private final boolean isDummy;
    
    public CategoryItemHolder(boolean isDummy) {
        super(
            isDummy
            ? R.layout.app_plus__category_item
            : R.layout.app_plus__category_item_dummy
        );
        this.isDummy = isDummy;
    }
    
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
    
    @Override
    protected void onViewCreated(View view) {
        // With the dummy layout no views are looked up, so bindData has to return early for the
        // same flag.
        if (!isDummy) return;
        
        categoryNameView = (TextView) view.findViewById(R.id.app_plus__category_name);
        categoryMoreView = view.findViewById(R.id.app_plus__category_more);
        categoryLayout = view.findViewById(R.id.app_plus__category_layout);
        
        categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so it can be set before or after the view is
                // created.
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
    }
    
    @SuppressWarnings("ConstantConditions")
    @Override
    protected void bindData() {
        final AppTag item = getData();
        if (item == null) return;
        
        if (!isDummy) return;
        
        if (item.isDisplayable()) {
            categoryLayout.setVisibility(View.VISIBLE);
            // An invalid level hides the "more" indicator but keeps its space.
            categoryMoreView.setVisibility(
                !item.isValidLevel() ? View.INVISIBLE : View.VISIBLE
            );
        } else {
            // GONE collapses the whole header, so a hidden category takes no space in the list.
            categoryLayout.setVisibility(View.GONE);
        }
        
        String categoryName = item.getName();
        if (TextUtils.isEmpty(categoryName)) {
            // Fallback when the tag has no name of its own, for example level 2 gives the social
            // category string.
            categoryName = getCategoryName(this, item.getLevel());
        }
        
        categoryNameView.setText(categoryName);
    }
    
    private static String getCategoryName(CategoryItemHolder holder, int level) {
        if (categoryNames == null) {
            categoryNames = new SparseIntArray();
            // Level 0 maps to the built-in category; levels 1 to 9 follow the same order as
            // CategoryAdapter's name array.
            categoryNames.put(0, R.string.cat_name_builtin);
            categoryNames.put(1, R.string.cat_name_game);
            categoryNames.put(2, R.string.cat_name_social);
            categoryNames.put(3, R.string.cat_name_entertainment);
            categoryNames.put(4, R.string.cat_name_shopping);
            categoryNames.put(5, R.string.cat_name_photography);
            categoryNames.put(6, R.string.cat_name_reading);
            categoryNames.put(7, R.string.cat_name_utilities);
            categoryNames.put(8, R.string.cat_name_lifestyle);
            categoryNames.put(9, R.string.cat_name_media);
        }
        
        try {
            // An unmapped level gives resource id 0, the lookup fails, and the exception is caught
            // so an empty name is shown.
            return holder.categoryLayout.getResources().getString(categoryNames.get(level));
        } catch (Exception e) {
            // Ignore.
        }
        return "";
    }
    
}
