/*
 * Drives a paged app list that has a banner and a subject grid as list headers. Subclasses supply
 * the layout, the adapter, the banner setup and the request in requestData. Results come back
 * through loadCallback, which fills pageData and then calls updateViewVisibility to choose between
 * the list and the empty/retry panel. A large first response is cut to getPageSize items, and the
 * rest is kept in pendingItems. Later loadMore calls hand those out page by page through the same
 * callback after a short delay. loadState, hasMore and loaded are shared by the loader, the scroll
 * helper and the visibility changes.
 */
package launcher.guide;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.pribetix.refactor.market.view.HorizontalSlidingBannerView;
import com.pribetix.refactor.market.view.PinnedSectionListView;
import com.pribetix.refactor.market.view.SubjectGridView;

import launcher.guide.AppResources.ResourceDimens;
import launcher.guide.AppResources.ResourceIds;
import launcher.guide.AppResources.ResourceLayouts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseListFragment extends VisibilityFragment {
	
	/**
	 * Sorts not-installed apps before installed ones, because an installed item compares greater.
	 * Collections.sort is stable, so order within each group is kept.
	 */
	private static final Comparator<AppItem> pinnedFirstComparator = new Comparator() {
		
		@Override
		public int compare(Object lhs, Object rhs) {
			return compareItems((AppItem)lhs, (AppItem)rhs);
		}

		public int compareItems(AppItem lhs, AppItem rhs) {
			if(lhs.isInstalled() && !rhs.isInstalled()) {
				return 1;
			}
			if(!lhs.isInstalled() && rhs.isInstalled()) {
				return -1;
			}
			return 0;
		}
	};
	
	public interface ItemClickListener {
		void onItemClick(View view, AppItem item, int position, boolean isDownload);
	}
	
	public interface GridDecorator {

	}
	
	/**
	 * Lets a host observe list scroll-state changes and each finished page. onPageLoaded receives
	 * the name from the response bundle.
	 */
	public interface ScrollCallback {
		
		void onScrollState(AbsListView absListView, int scrollState);
		
		void onPageLoaded(String listName);
	}


	
	public interface ProductClickListener {
		
		void onProductClick(View view, AppTag category, int position, boolean flag);
	}

    protected int presentCode;
    protected DataManager eventHub;
    /**
     * LoadMoreHelper.isLoadable reads this. It becomes false once a response reports no further
     * pages.
     */
    protected boolean hasMore;
    /**
     * States used: 0 idle, 1 request running, 2 error or empty result, 4 end of data. loadMore ORs
     * in 65537 for a page served from pendingItems, and loadCallback checks for that to tell a
     * local page from a network one.
     */
    protected int loadState;
    protected int dataType;
    private final Set<Integer> loadedIds;
    protected PageData pageData;
    protected AppItemQueue dataSource;
    protected BaseAdapter adapter;
    private ViewGroup messageContainer;
    protected PinnedSectionListView listView;
    protected View refreshLayout;
    protected View retryLayout;
    /**
     * Set when a load added nothing to an empty list. It is passed to the next requestData call
     * and cleared once a request starts.
     */
    protected boolean noMoreData;
    /**
     * A per-fragment key shared with the adapter and with requestData. onDestroyView uses it to
     * release this fragment's requests and cache entries.
     */
    protected final Object lock;
    protected LoadMoreHelper loadMoreHelper;
    protected Counter viewOptions;
    private boolean resortEnabled;
    protected ScrollCallback scrollCallback;
    private final AbsListView.OnScrollListener scrollListener;
    final ResultListener2<Result<AppListBundle>> loadCallback;
    protected SearchParams requestEnv;
    private final PackageChangeListener stateListener;
    /**
     * Items received beyond the first page. loadMore serves these without a request.
     */
    protected List<AppItem> pendingItems;
    /**
     * Created on the constructing thread's Looper. It carries the delayed pending-page deliveries,
     * which onDestroy discards.
     */
    private final Handler handler;
    protected View refreshProgress;
    protected View footerEndImage;
    protected View footerProgress;
    protected HorizontalSlidingBannerView bannerView;
    /**
     * Set only by a successful addHeader or removeHeader of the banner. It gates the auto-scroll
     * toggling in onScroll.
     */
    protected boolean bannerHeaderShown;
    protected SubjectGridView subjectGrid;
    protected View footerPadding;
    protected View footerView;
    /**
     * True once a visible state has started loading. Clearing it makes the next
     * setVisibleState(true) start loading again.
     */
    protected boolean loaded;
    /**
     * Must be set before onViewCreated to take effect.
     */
    private boolean autoRefresh;

    public BaseListFragment() {
        this.loadedIds = new HashSet<Integer>();
        this.lock = new Object();
        this.autoRefresh = false;
        this.scrollListener = new AbsListView.OnScrollListener(){

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (BaseListFragment.this.bannerHeaderShown) {
					// The banner is the first header, so auto-scroll runs only while position 0 is
					// the top visible row.
					boolean autoScroll = firstVisibleItem <= 0;
                    if (BaseListFragment.this.bannerView != null && BaseListFragment.this.bannerView.isAutoScrollEnabled() != autoScroll) {
                        BaseListFragment.this.bannerView.setAutoScrollEnabled(autoScroll);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (BaseListFragment.this.scrollCallback != null) {
                    BaseListFragment.this.scrollCallback.onScrollState(view, scrollState);
                    return;
                }
            }
        };
        // Handles every load result, whether from the network or from pendingItems. Code 0 means
        // more pages, code 1 means last page, and any other code is an error.
        this.loadCallback = new ResultListenerAdapter<Result<AppListBundle>>(){

            @Override
            public void onFailure(int code, String message, Result<AppListBundle> result) {
                // A result that arrives when no load is marked as running is ignored. This happens
                // after setVisibleState has reset loadState.
                if (!BitFlagUtils.hasFlag(BaseListFragment.this.loadState, 1)) {
                    return;
                }
                // A network result clears loaded, so the next setVisibleState(true) calls
                // loadMoreHelper.start again instead of only refreshing the adapter.
                if (BitFlagUtils.hasFlag(BaseListFragment.this.loadState, 1) && !BitFlagUtils.hasFlag(BaseListFragment.this.loadState, 65537)) {
                    BaseListFragment.this.loaded = false;
                }
                boolean localPage = BitFlagUtils.hasFlag(BaseListFragment.this.loadState, 65537);
                // The state is reset to idle before the payload is handled. The branches below may
                // set it to 2 or 4.
                BaseListFragment.this.loadState = 0;
                BaseListFragment.this.loadMoreHelper.reset();
				
                // With no network a network result is dropped after the state reset, and the views are
                // left as they were.
                if (!localPage && !NetworkUtils.isNetworkAvailable(BaseListFragment.this.getContext())) {
                    return;
                }
                // Codes other than 0 and 1 are treated as errors. The retry panel shows if the
                // list is empty, and result.data is not read.
                if (code != 0 && code != 1) {
                    BaseListFragment.this.loadState = 2;
                    BaseListFragment.this.updateViewVisibility();
                    return;
                }
				
				AppListBundle resultObj = result.data;
                String listName = resultObj.name;
                // Only the first page fills the headers and may be split. Later pages are appended
                // as they are.
                if (BaseListFragment.this.pageData.dataSource.size() <= 0) {
                    // Sorting happens before the split, so the order holds across the whole
                    // response and not just the first page.
                    BaseListFragment.this.sortItems(resultObj.apps);
                    BaseListFragment.this.pageData.items.clear();
					
					int maxSize;
                    if (resultObj.updates == null || resultObj.updates.size() <= 0) {
                        // With no updates the banner header is removed, which also stops
                        // scroll-driven auto-scroll through bannerHeaderShown.
                        BaseListFragment.this.removeHeader((View) BaseListFragment.this.bannerView);
                    } else {
                        // At most 10 banner items and 6 subjects are kept. For example, 14 updates
                        // give 10 banner pages.
                        maxSize = Math.min(resultObj.updates.size(), 10);
                        for (int i = 0; i < maxSize; ++i) {
                            BaseListFragment.this.pageData.items.add(resultObj.updates.get(i));
                        }
                        BaseListFragment.this.applyVisible(true);
                    }
                    BaseListFragment.this.pageData.subjects.clear();
                    if (resultObj.attributes == null || resultObj.attributes.size() <= 0) {
                        BaseListFragment.this.removeHeader((View) BaseListFragment.this.subjectGrid);
                    } else {
                        maxSize = Math.min(resultObj.attributes.size(), 6);
                        for (int i = 0; i < maxSize; ++i) {
                            BaseListFragment.this.pageData.subjects.add(resultObj.attributes.get(i));
                        }
                    }
					int pageSize = BaseListFragment.this.getPageSize();
                    // With the default page size of 21, a 50-item response shows items 0–20 now
                    // and keeps 29 in pendingItems. The code is forced to 0 so that a last-page
                    // code of 1 cannot end paging while items are still pending.
                    if (resultObj.apps.size() > pageSize) {
                        BaseListFragment.this.pendingItems = resultObj.apps.subList(pageSize, resultObj.apps.size());
                        resultObj.apps = resultObj.apps.subList(0, pageSize);
                        code = 0;
                    }
                }
                if (code == 1) {
                    BaseListFragment.this.hasMore = false;
                    BaseListFragment.this.loadState = 4;
                }
				
                int count =  BaseListFragment.this.pageData.dataSource.size();
                BaseListFragment.this.pageData.dataSource.addAll(resultObj.apps);
                // Success is judged by whether the queue size grew. If nothing was added, an empty
                // list goes to error state 2 with noMoreData set, while a non-empty list is
                // treated as complete.
                if (BaseListFragment.this.pageData.dataSource.size() == count) {
                    if (BaseListFragment.this.pageData.dataSource.size() < 1) {
                        BaseListFragment.this.loadState = 2;
                        BaseListFragment.this.hasMore = true;
                        BaseListFragment.this.noMoreData = true;
                    } else {
                        BaseListFragment.this.hasMore = false;
                        BaseListFragment.this.loadState = 4;
                    }
                }
                BaseListFragment.this.updateViewVisibility();
                if (BaseListFragment.this.scrollCallback != null) {
                    BaseListFragment.this.scrollCallback.onPageLoaded(listName);
                }
            }
        };
        // Registered between onResume and onPause. Any add, removal or replacement of a package
        // present in the list clears dataSource.
        this.stateListener = new PackageChangeListener(){

            private final void onPackageChanged(String packageName) {
                if (BaseListFragment.this.dataSource != null && BaseListFragment.this.dataSource.containsPackage(packageName)) {
                    BaseListFragment.this.dataSource.clear();
                    return;
                }
            }

            @Override
            public void onPackageAdded(String packageName) {
                this.onPackageChanged(packageName);
            }

            @Override
            public void onPackageRemoved(String packageName) {
                this.onPackageChanged(packageName);
            }

            @Override
            public void onPackageReplaced(String packageName) {
                this.onPackageChanged(packageName);
            }
        };
        this.handler = new Handler();
    }

    /**
     * Auto-scroll starts only when the banner has pages and a network is available. Stopping it is
     * unconditional.
     */
    protected void applyVisible(boolean visible) {
        if (this.bannerView == null) {
            return;
        }
        if (visible) {
            if (bannerView.getPagerCount() > 0 && NetworkUtils.isNetworkAvailable(this.getActivity())) {
                this.bannerView.setAutoScrollEnabled(true);
            }
        } else {
            this.bannerView.setAutoScrollEnabled(false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement PageProvider, or this cast throws.
        this.eventHub = ((PageProvider)activity).getPageProvider();
        this.loadState = 0;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (this.eventHub != null) {
            PageData pageData = this.pageData;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.loaded = false;
        this.hasMore = true;
        Bundle args = this.getArguments();
        // Missing arguments are treated as an empty Bundle, so readArguments falls back to its
        // defaults.
        if (args == null) {
            args = new Bundle();
        }
        this.readArguments(args);
    }

    protected void readArguments(Bundle args) {
        this.dataType = args.getInt("param_data_type", 0);
        this.presentCode = args.getInt("param_present_code", 0);
        this.resortEnabled = args.getBoolean("param_resort_enabled", false);
        // requestEnv stays null when the argument is absent. viewOptions falls back to a new
        // Counter.
        this.requestEnv = (SearchParams)args.getSerializable("param_request_env");
        this.viewOptions = (Counter)args.getSerializable("param_view_options");
        if (this.viewOptions == null) {
            this.viewOptions = new Counter();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's layout parameters are not applied.
        return inflater.inflate(this.getLayoutResId(), null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.messageContainer = (ViewGroup)view.findViewById(ResourceIds.message_container);
        this.refreshLayout = view.findViewById(ResourceIds.app_plus__refresh_layout);
        this.listView = (PinnedSectionListView)view.findViewById(ResourceIds.app_plus__app_list_view);
        // The list neither saves nor restores its own state. Its content is rebuilt by loading.
        this.listView.setSaveEnabled(false);
        this.listView.setSaveFromParentEnabled(false);
        this.bannerView = this.createBanner();
        int padding = this.getResources().getDimensionPixelSize(ResourceDimens.app_plus__content_padding);
        this.bannerView.setPadding(padding, 0, padding, 0);
        // The headers and footer are added before setAdapter below, because older ListView
        // versions reject addHeaderView once an adapter is set. Failures are swallowed inside
        // addHeader.
        this.addHeader(this.bannerView);
        this.setupBanner(this.bannerView);
        this.subjectGrid = new SubjectGridView(this.getActivity());
        this.createDecorator();
        this.addHeader(this.subjectGrid);
        // The padding view is added as the last header, below the subject grid.
        this.footerPadding = View.inflate(this.getActivity(), ResourceLayouts.app_plus__list_padding_footer, null);
        this.addHeader(this.footerPadding);
        this.footerView = this.createFooterView();
        this.footerEndImage = footerView.findViewById(ResourceIds.app_plus__refresh__footer_end_image_view);
        this.footerProgress = footerView.findViewById(ResourceIds.app_plus_refresh_footer_progress_layout);
        this.addFooter(this.footerView);
        this.retryLayout = refreshLayout.findViewById(ResourceIds.app_plus__refresh_retry_layout);
        this.refreshProgress = refreshLayout.findViewById(ResourceIds.app_plus_refresh_progress_layout);
        this.retryLayout.setOnClickListener(new ClickListener(){

            @Override
            public void onViewClick(View view) {
                if (BaseListFragment.this.loadMoreHelper != null) {
                    BaseListFragment.this.loadMoreHelper.start();
                }
            }
        });
        // pageData is created here, so loadCallback and updateViewVisibility need the view to
        // exist. dataSource aliases its queue and is shared with the adapter.
        this.pageData = new PageData();
        this.dataSource = this.pageData.dataSource;
        this.adapter = this.createAdapter(this.dataSource, this.lock);
        listView.setAdapter(adapter);
        // The helper checks isLoadable (hasMore) before calling loadMore. The retry button and
        // setVisibleState start it directly.
        this.loadMoreHelper = new LoadMoreHelper(listView, new LoadMoreHelper.Callback(){

            @Override
            public void onLoadMore(LoadMoreHelper helper) {
                BaseListFragment.this.loadMore();
            }

            @Override
            public void onScrollState(LoadMoreHelper helper, int scrollState) {
            }

            @Override
            public boolean isLoadable(LoadMoreHelper helper) {
                return BaseListFragment.this.hasMore;
            }
        });
        this.loadMoreHelper.setScrollListener(this.scrollListener);
        this.initViewOnce();
        // When autoRefresh is set, the first page loads immediately instead of waiting for
        // setVisibleState.
        if (this.isAutoRefresh()) {
            this.loadMore();
        }
    }

    protected boolean isAutoRefresh() {
        return this.autoRefresh;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    protected HorizontalSlidingBannerView createBanner() {
        return new HorizontalSlidingBannerView(this.getActivity());
    }

    private void initViewOnce() {
        // A positive viewOptions.count becomes the list's bottom padding in pixels.
        if (this.viewOptions.count > 0) {
            this.listView.setPadding(this.listView.getPaddingLeft(), this.listView.getPaddingTop(), this.listView.getPaddingRight(), this.viewOptions.count);
        }
    }

    protected View createFooterView() {
        return View.inflate(this.getActivity(), ResourceLayouts.app_plus__refresh_footer, null);
    }

    /**
     * Serves the next page from pendingItems if there are any, and otherwise asks requestData. It
     * does nothing while a load runs or after the end of data.
     */
    public void loadMore() {
        if ((BitFlagUtils.hasFlag(this.loadState, 1) || BitFlagUtils.hasFlag(this.loadState, 4))) {
			
            return;
        }
		
        if (this.pendingItems != null && this.pendingItems.size() > 0) {
            this.loadState = 1;
            int count = this.getPageSize();
            ArrayList<AppItem> appList = new ArrayList<AppItem>();
			// With a page size of 21, 29 pending items give code 0, show 21 and leave 8. The next
			// call, with 8, gives code 1 and empties the list, so loadCallback ends paging.
			int errCode = pendingItems.size() <= count ? 1 : 0;
            // The next page is taken from the pending items; the rest stays pending.
            int pageEnd = Math.min(count, pendingItems.size());
            appList.addAll(pendingItems.subList(0, pageEnd));
            // Copied into a new list so it no longer views the original response list.
            pendingItems = new ArrayList<AppItem>(pendingItems.subList(pageEnd, pendingItems.size()));
            final Result<AppListBundle> result = new Result<AppListBundle>(new AppListBundle());
            result.code = errCode;
            result.data.apps = appList;
            this.loadState |= 65537;
            // Delivered after 500 ms. It is skipped when ConnectionUtils.isAttached reports false
            // for refreshLayout, and onDestroy removes it if it is still queued.
            this.handler.postDelayed(new Runnable(){

                @Override
                public void run() {
                    if (!ConnectionUtils.isAttached(BaseListFragment.this.refreshLayout)) {
                        return;
                    }
					
                    BaseListFragment.this.loadCallback.onFailure(errCode, null, result);
                }
            }, 500L);
            return;
        }
        // requestData returns whether a request started. If none started, the helper is reset so
        // it can trigger again.
        if (this.requestData(this.lock, this.loadCallback, this.noMoreData)) {
            this.loadState = 1;
            this.noMoreData = false;
        } else {
            this.loadMoreHelper.reset();
        }
        this.updateViewVisibility();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.releaseListView();
        if (this.bannerView != null) {
            this.bannerView.setAutoScrollEnabled(false);
            this.bannerView = null;
        }
        // eventHub.release and CacheManager.remove are both keyed by lock, which drops this
        // fragment's requests and cache together.
        if (this.eventHub != null) {
            this.eventHub.release(this.lock);
            this.eventHub = null;
            CacheManager.remove(this.lock);
        }
        this.refreshLayout = null;
        this.retryLayout = null;
        if (this.adapter != null) {
            this.adapter = null;
        }
        if (this.loadMoreHelper != null) {
            this.loadMoreHelper.setScrollListener(null);
            this.loadMoreHelper = null;
        }
        if (this.pendingItems != null) {
            this.pendingItems.clear();
            this.pendingItems = null;
        }
    }

    /**
     * With an empty list, the refresh panel shows a progress view while loading and the retry view
     * otherwise. With items, the list shows with the footer progress view or, at the end of data,
     * the end image.
     */
    public void updateViewVisibility() {
        boolean empty = this.pageData.dataSource.isEmpty();
        boolean showRefresh = BitFlagUtils.hasFlag(this.loadState, 1);
        boolean showEndImage = BitFlagUtils.hasFlag(this.loadState, 4);
        if (empty) {
            this.setViewVisible(this.refreshProgress, showRefresh);
            this.setViewVisible(this.retryLayout, !showRefresh);
            this.setViewVisible(this.footerEndImage, false);
        } else {
            this.setViewVisible(this.refreshProgress, showRefresh);
            this.setViewVisible(this.footerEndImage, showEndImage);
            this.setViewVisible(this.footerProgress, !showEndImage);
            this.setViewVisible(this.retryLayout, false);
        }
        this.setViewVisible(this.refreshLayout, empty);
        this.setViewVisible(this.listView, !empty);
    }

    private void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with removeListener in onPause, so package events only affect a resumed fragment.
        this.eventHub.addListener(this.stateListener);
    }

    @Override
    protected void setVisibleState(boolean value) {
        super.setVisibleState(value);
        boolean notify = false;
        if (value) {
            CacheManager.clearAll();
            // The first visible state starts loading. Later ones only redraw the adapter.
            if (!this.loaded) {
                this.loadMoreHelper.start();
                this.loaded = true;
                notify = true;
            } else {
                this.adapter.notifyDataSetChanged();
            }
            applyVisible(true);
        } else {
            applyVisible(false);
        }
        // Banner image loading follows visibility, except on the call that starts the first load.
        if (!notify) {
            if (this.bannerView != null) {
                this.bannerView.setLoadImageEnabled(value);
            }
            SubjectGridView grid = this.subjectGrid;
        }
        // Hiding the fragment during a network load (not a pending page) resets loadState and
        // loaded. The late result is then ignored at the top of loadCallback, and the next visible
        // state reloads.
        if (!value && BitFlagUtils.hasFlag(this.loadState, 1) && !BitFlagUtils.hasFlag(this.loadState, 65537) && this.loaded) {
            this.loadState = 0;
            this.loaded = false;
            this.loadMoreHelper.reset();
        }
    }

    @Override
    public void onPause() {
        this.eventHub.removeListener(this.stateListener);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops delayed pending-page deliveries posted by loadMore.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Exceptions from the list are caught and ignored. bannerHeaderShown changes only after a
     * successful call.
     */
    protected void removeHeader(View view) {
        try {
            this.listView.removeHeaderView(view);
            if (view == this.bannerView) {
                this.bannerHeaderShown = false;
            }
        }
        catch (Exception ex) {
            // empty catch block
        }
    }

    protected void addHeader(View view) {
        try {
            this.listView.addHeaderView(view);
            if (view == this.bannerView) {
                this.bannerHeaderShown = true;
            }
        }
        catch (Exception ex) {
            // empty catch block
        }
    }

    protected void addFooter(View view) {
        try {
            this.listView.addFooterView(view);
        }
        catch (Exception ex) {
            // empty catch block
        }
    }

    protected void sortItems(List<AppItem> items) {
        // Applied only when param_resort_enabled was true in the arguments.
        if (this.resortEnabled) {
            Collections.sort(items, pinnedFirstComparator);
        }
    }

    protected BaseAdapter createAdapter(AppItemQueue dataSource, Object lock) {
        return this.buildAdapter(dataSource, lock);
    }

    /**
     * Detaching the adapter here comes before onDestroyView nulls the adapter field.
     */
    protected void releaseListView() {
        if (this.listView != null) {
            this.listView.setAdapter(null);
            this.listView = null;
        }
        this.loadedIds.clear();
    }

    protected abstract CategorizedListAdapter<AppTag, AppItem> buildAdapter(AppItemQueue q, Object o);

    protected abstract void setupBanner(HorizontalSlidingBannerView bannerView);

    protected abstract boolean requestData(Object lock, ResultListener2<Result<AppListBundle>> callback, boolean noMoreData);

    protected abstract int getLayoutResId();

    protected GridDecorator createDecorator() {
        return null;
    }

    /**
     * The page size used to split the first response and to serve pendingItems. The default is 21.
     */
    protected int getPageSize() {
        return 21;
    }
}
