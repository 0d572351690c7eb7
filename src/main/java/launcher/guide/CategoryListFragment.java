/*
 * Shows theme categories as a two-column grid and opens a wallpaper list when a category card is
 * clicked. Loading goes through a ThemeTagPresenter created in initViews. A load starts only while
 * the page is visible to the user and the list holds at most one child, whether it comes from
 * loadContent, a visibility change, pull-to-refresh or retry. The presenter answers through
 * showRecommendations or showRecommendError.
 */
package launcher.guide;

import android.view.View;

import com.elbelix.customize.activity.WallpaperListActivity;

import java.util.List;

public class CategoryListFragment extends ThemeBaseFragment implements
        ThemeCardViewHolder.CardClickListener,ThemeListContract.RecommendView {

    private boolean userVisible = false;
    /**
     * Set at the end of initViews. setUserVisibleHint can arrive before the views exist, so it
     * loads only once this is true and otherwise leaves the first load to loadContent.
     */
    private boolean initialized = false;
    private LoadCallback2 presenter;

    public static final CategoryListFragment newInstance() {
        return new CategoryListFragment();
    }

    @Override
    protected void initViews(View view) {
        themeList.setAppearanceStyle(2);
        themeList.updateColumns(2, 0);
        // Categories arrive in one batch, so only pull-to-refresh is offered.
        refreshLayout.setEnableLoadMore(false);
        presenter = new ThemeTagPresenter(context, this);
        initialized = true;
    }

    @Override
    protected void loadContent() {
        if (userVisible && themeList.getChildCount() <= 1)  {
            loadIfVisible();
        }
    }

    private void loadIfVisible() {
        if (userVisible) {
            if (themeList.getChildCount() <= 1) {
                showLoadingView();
            }
            // Unlike loadContent and setUserVisibleHint, refresh and retry reach this call even
            // when the list already has items; only the spinner depends on the child count.
            presenter.onRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser && initialized && themeList.getChildCount() <= 1) {
            loadIfVisible();
        }
    }

    @Override
    protected int getLayoutResId(){
        return 0;
    }

    @Override
    protected void onRefresh() {
        loadIfVisible();
    }

    @Override
    protected void onLoadMore() {
        // nothing to do
    }

    @Override
    protected void onRetry() {
        loadIfVisible();
    }

    @Override
    public void onEventReceived(LoadCallback2 event) {
    }

    @Override
    public void showRecommendations(List<ThemeCategory> stamps) {
        hideErrorView();
        hideLoadingView();
        if (loadState == 1) {
            refreshLayout.finishRefresh();
        }
        themeList.setItems(stamps, 1);
        themeList.setCategoryItemListener(this);
        if (themeList.getVisibility() != View.VISIBLE) {
            themeList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRecommendError() {
        if (loadState == 1) {
            refreshLayout.finishRefresh();
        }
        // The empty view replaces the spinner only when nothing is listed yet, so a failed refresh
        // over existing categories keeps them on screen.
        if (themeList.getChildCount() <= 1) {
            hideLoadingView();
            showEmptyView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCardClick(View v, ThemeCategory item) {
        WallpaperListActivity.start(this.context, item);
    }
}
