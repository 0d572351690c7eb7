/*
 * Lists themes for one source tab, with an optional tag row and slide banner, through a
 * ThemeListPresenter2 built from the "id" and "from" arguments. fromType selects the behaviour:
 * the home tab (4) reloads on every resume and ignores pull-to-refresh and load-more. Category
 * tabs (3) load even while not visible, and the other tabs wait until the user sees them.
 * Presenter results arrive through showBanners, showCategories, showThemeList and setLoading, and
 * visible time is reported per tab on hide or pause.
 */
package launcher.guide;

import android.os.Bundle;
import android.view.View;

import com.elbelix.customize.activity.ThemeDetailActivity;
import com.elbelix.customize.requests.bean.ThemeBean;
import com.elbelix.customize.view.ScrollableTagsView;
import com.elbelix.customize.view.SlideBannerView;

import java.util.List;

public class ThemeListFragment extends ThemeBaseFragment implements ScrollableTagsView.TagClickListener,
	SlideBannerView.OnSlideClickListener,
	ThemeItemViewHolder.ThemeClickListener, ThemeListContract.ThemeGridView {
	private ThemeListContract.ThemeItemPresenter presenter;
	private int themeId;
	private int fromType; // 1: hot; 2: new; 3: theme category tab; 4: theme home tab.
	private boolean userVisible = false;
	private int page;
	private long visibleStartTime;
	private boolean initialized = false;
	private boolean noMoreData;

	public static ThemeListFragment newInstance(int id, int from) {
		Bundle bundle = new Bundle();
		ThemeListFragment fragment = new ThemeListFragment();
		bundle.putInt("id", id);
		bundle.putInt("from", from);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void initViews(View view) {
		Bundle args = getArguments();
		if (args != null) {
			themeId = args.getInt("id");
			fromType = args.getInt("from");
		}
		// themeId and fromType stay 0 when no arguments were given.
		presenter = new ThemeListPresenter2(context, this, themeId, fromType);
		initialized = true;
	}

	@Override
	protected void loadContent() {
		// The home tab is loaded from onResume instead.
		if (fromType != 4) { // if is not from theme home tab.
			refreshData();
		}
	}

	@Override
	protected int getLayoutResId() {
		return 0;
	}

	private void refreshData() {
		if (isHomeSource()) { // if is home tab, we do not allow refresh operation.
			refreshLayout.setEnableLoadMore(false);
		} else {
			refreshLayout.setEnableLoadMore(true);
		}
		// Category tabs load even when not visible; other tabs wait for the user.
		if (userVisible || fromType == 3) {
			if (themeList.getChildCount() <= 1) {
				showLoadingView();
			}
			// Clearing initialized means later setUserVisibleHint calls no longer start a load.
			// After the first load, a tab reloads only through loadContent, pull-to-refresh,
			// load-more, retry or, for home, onResume.
			initialized = false;
			presenter.onRefresh();
		}
	}
	
	@Override
	public void onEventReceived(LoadCallback2 event) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// loadState 1 makes showThemeList treat the result as a refresh.
		if (fromType == 4) {
			loadState = 1;
			refreshLayout.setEnableLoadMore(false);
			presenter.onComplete();
			refreshData();
		}
	}
	
	@Override
	protected void onRefresh() {
		presenter.onComplete();
		// Home ignores pull-to-refresh and just ends the gesture; onResume reloads it.
		if (isHomeSource()) {
			refreshLayout.finishRefresh();
		} else {
			refreshData();
		}
	}

	@Override
	protected void onLoadMore() {
		if (fromType != 4) { // if is not from theme home tab.
			// The page stored by the last showThemeList is handed to the presenter before any
			// reload.
			presenter.onProgress(page, 0);
			if (noMoreData) {
				if (context == null) {
					return;
				}
				String message = context.getResources().getString(R.string.theme_ui_no_more);
				UiUtils.showToast(context, message);
				refreshLayout.finishLoadMore();
				refreshLayout.setEnableLoadMore(false);
			} else {
				refreshData();
			}
		}
	}

	@Override
	protected void onRetry() {
		refreshData();
	}
	
	@Override
	public void setLoading(boolean noMore) {
		this.noMoreData = noMore;
		if (loadState == 1) {
			refreshLayout.finishRefresh();
		} else if (loadState == 2) {
			refreshLayout.finishLoadMore();
		}
		// The empty view replaces the spinner only when the list has at most one child.
		if (themeList.getChildCount() <= 1) {
			hideLoadingView();
			showEmptyView();
		}
		if (context == null) {
			return;
		}
		// The toast appears only off the home tab and when more data is still expected.
		if (!noMore && fromType != 4) {
			String message = context.getResources().getString(R.string.theme_ui_);
			UiUtils.showToast(context, message);
		}
	}
	
	private boolean isHomeSource() {
		return (fromType == 4);
	}
	
	@Override
	public void showBanners(List<TagItem> bannerlist) {
		tagsView.setTags(bannerlist);
		tagsView.setTagsListener(this);
		if (tagsView.getVisibility() != View.VISIBLE) {
			tagsView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showCategories(List<BannerItem> categorylist) {
		hideErrorView();
		hideLoadingView();
		if (categorylist != null && categorylist.size() > 0) {
			bannerView.setBanners(categorylist);
			bannerView.setOnClickSlideListener(this);
			if (bannerView.getVisibility() != View.VISIBLE) {
				bannerView.setVisibility(View.VISIBLE);
			}
		} else {
			// An empty list hides the slide banner only on a refresh; after a load-more the
			// existing slides stay.
			if (loadState == 1 && bannerView != null 
					&& bannerView.getVisibility() != View.GONE) {
				bannerView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void showThemeList(List<ThemeBean> stamps, int page, boolean loadstate) {
		this.page = page;
		this.noMoreData = loadstate;
		hideErrorView();
		hideLoadingView();
		if (loadState == 1) {
			refreshLayout.finishRefresh();
		} else if (loadState == 2) {
			refreshLayout.finishLoadMore();
		}
		// loadState is passed on with the items, so the list receives the same refresh or
		// load-more flag set before the request.
		themeList.setItems(stamps, loadState);
		themeList.setThemeItemListener(this);
		if (themeList.getVisibility() != View.VISIBLE) {
			themeList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTagClick(View v, TagItem tag) {
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		userVisible = isVisibleToUser;
		if (isVisibleToUser && initialized) {
			refreshData();
		}
		// Every hide reports visible time, and every show restarts the timer.
		if (!isVisibleToUser) {
			reportVisibleDuration();
		} else {
			visibleStartTime = System.currentTimeMillis();
		}
		if (bannerView != null) {
			bannerView.setUserVisibleHint(isVisibleToUser);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Reports only while visible, so pausing a hidden tab sends nothing.
		if (userVisible) {
			reportVisibleDuration();
		}
	}

	private void reportVisibleDuration() {
		String pageID = "hot";
		String model = "themes";
		// For example, fromType 3 with themeId 12 reports pageID "12" under "theme_categories".
		// fromType 4 and any other value fall back to "hot" under "themes".
		if (fromType == 1) {
			pageID = "hot";
			model = "themes";
		} else if (fromType == 2) {
			pageID = "new";
			model = "themes";
		} else if (fromType == 3) {
			pageID = String.valueOf(themeId); // category id
			model = "theme_categories";
		}
		long duration = System.currentTimeMillis() - visibleStartTime;
		// Durations over 600000 ms or not above zero are reported as -1.
		if (duration > 600000L || duration <= 0) {
			duration = -1;
		}
		WallpaperStats.reportStay(model, pageID, duration);
	}

	@Override
	public void onThemeClick(View view, ThemeBean item, int position) {

		// Default themes are applied in place. Other themes open the detail screen, and the click
		// is also passed to the presenter.
		if (item.isDefaultTheme()) {
			applyDefaultTheme(item);
		} else {
			// 跳转到详情页
			ThemeDetailActivity.start(this.context, item, fromType, themeId);
			if (presenter != null) {
				presenter.onThemeClick(item, position);
			}
		}

	}

	private void applyDefaultTheme(ThemeBean themeBean) {
		// The theme package is loaded by its package name, and the default theme is applied only
		// on success.
		ThemeFacade.loadThemes(themeBean.getPname(), new LoadCallback() {
			@Override
			public void onSuccess() {
				ThemeManager.getInstance().applyDefaultTheme(null);
			}

			@Override
			public void onFailure() {
				UiUtils.showToast(context, context.getResources().getString(R.string.theme_ui_setting_failed));
			}
		});
	}

	@Override
	public void onSlideClick(View v, BannerItem item, int position) {
		if (presenter != null) {
			// A click reaches the presenter only when both the presenter and the item exist.
			if (item != null) {
				presenter.onItemClick(item, position);
			}
		}
	}
	
	@Override
	protected void updatePresenterView() {
		if (presenter != null) {
		    if(!isHomeSource()){
		    	presenter.bindListView(themeList, exposureCounts);
		    }
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
