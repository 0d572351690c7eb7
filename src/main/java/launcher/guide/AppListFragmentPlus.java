/*
 * The same app list, shown as three-app rows through AppRowAdapter with its final flag false; in
 * the PLUS scene its clicks report FROM_ID "3".
 */
package launcher.guide;

public class AppListFragmentPlus extends AppListFragment {
    
    @Override
    public CategorizedListAdapter<AppTag, AppItem> buildAdapter(AppItemQueue queue, Object requestTag) {
        return new AppRowAdapter(queue, requestTag, clickListenerDefault, extraListener, false);
    }
    
}
