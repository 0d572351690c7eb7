package launcher.guide;

import android.view.View;

/**
 * Shows the top-apps list as three-app rows, with AppRowAdapter's final flag set to true. Tapping
 * a category tag opens the collections screen for that tag's level and stores the value 1 under
 * key 1163. Its page size has no practical limit.
 */
public class TopAppListFragment extends AppListFragmentPlus {
    
    @Override
    public CategorizedListAdapter<AppTag, AppItem> buildAdapter(AppItemQueue queue, Object requestTag) {
        return new AppRowAdapter(queue, requestTag, clickListenerDefault, extraListener, true);
    }
    
    @Override
    protected ProductClickListener createExtraListener() {
        return new ProductClickListener() {
            @Override
            public void onProductClick(View view, AppTag item, int position, boolean isChild) {
                // Ignores taps when the context is no longer available or no tag is given.
                if (!ContextUtils.isAvailable(getContext()) || item == null) {
                    return;
                }
                
                MarketLauncher.startCollectionsActivity(getActivity(), item.getLevel(), null, null, true);
                // Stores value 1 under key 1163 each time a collection is opened from this list.
                KeyValueStore.insertKeyValue(getActivity(), 1163, 1);
            }
        };
    }
    
    @Override
    protected int getPageSize() {
        // Integer.MAX_VALUE asks for the whole list in a single page.
        return Integer.MAX_VALUE;
    }
    
}
