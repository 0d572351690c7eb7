package launcher.guide;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elbelix.customize.view.BaseExceptionView;
import com.elbelix.customize.view.BaseLoadingIndicatoriew;
import com.elbelix.customize.view.ScrollableTagsView;
import com.elbelix.customize.view.SlideBannerView;
import com.elbelix.customize.view.ThemeUICommonListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A page of the theme store: a grid (themeList, with the banner and tag strip of its header) in a
 * pull-to-refresh layout, and over it the loading spinner or the error view, whose tap retries.
 * Pulling down refreshes (loadState 1), pulling up at the end loads the next page (loadState 2);
 * the first load has loadState 0. When the grid comes to rest, updatePresenterView lets the page
 * count what is in sight.
 */
public abstract class ThemeBaseFragment extends Fragment {
    protected Context context;
    protected SmartRefreshLayout refreshLayout;
    protected ThemeUICommonListView themeList;
    protected SlideBannerView bannerView;
    protected ScrollableTagsView tagsView;
    protected int loadState;
    protected SparseIntArray exposureCounts = new SparseIntArray();
    private BaseLoadingIndicatoriew loadingView;
    private BaseExceptionView errorView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = getLayoutResId() != 0 ? getLayoutResId() : R.layout.theme_ui_base_list_fragment;
        View root = inflater.inflate(layout, container, false);
        refreshLayout = (SmartRefreshLayout) root.findViewById(R.id.theme_ui_refresh_layout);
        themeList = (ThemeUICommonListView) root.findViewById(R.id.theme_ui_common_list);
        bannerView = themeList.getSlideBannerView();
        tagsView = themeList.getScrollableTagsView();
        FrameLayout stateLayout = (FrameLayout) root.findViewById(R.id.theme_ui_state_layout);
        loadingView = new BaseLoadingIndicatoriew(context);
        loadingView.setVisibility(View.GONE);
        stateLayout.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        errorView = new BaseExceptionView(context);
        errorView.setVisibility(View.GONE);
        errorView.setTapReload(new BaseExceptionView.ReloadListener() {
            @Override
            public void onReload() {
                hideErrorView();
                showLoadingView();
                loadState = 0;
                onRetry();
            }
        });
        stateLayout.addView(errorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadState = 1;
                ThemeBaseFragment.this.onRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadState = 2;
                ThemeBaseFragment.this.onLoadMore();
            }
        });
        themeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updatePresenterView();
                }
            }
        });
        initViews(root);
        loadContent();
        return root;
    }

    /**
     * The page's own layout, or 0 for the plain grid; it has the same ids as the plain one.
     */
    protected abstract int getLayoutResId();

    protected abstract void initViews(View view);

    protected abstract void loadContent();

    protected abstract void onRefresh();

    protected abstract void onLoadMore();

    protected abstract void onRetry();

    protected void updatePresenterView() {
    }

    protected void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    protected void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Nothing to show: the error view, which says whether the network is down, and retries on a
     * tap.
     */
    protected void showEmptyView() {
        errorView.setNetworkStatus(DeviceUtil.getNetworkStatus(context));
        errorView.setVisibility(View.VISIBLE);
    }

    protected void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    /**
     * Content arrived: neither the spinner nor the error view covers the grid.
     */
    protected void showContentView() {
        hideLoadingView();
        hideErrorView();
    }

    /**
     * Before a fresh load: what was in sight is counted again and no error shows.
     */
    protected void resetViews() {
        exposureCounts.clear();
        hideErrorView();
    }

    /**
     * The error view stays but no longer retries on a tap.
     */
    protected void hideRetryButton() {
        errorView.setOnClickListener(null);
    }
}
