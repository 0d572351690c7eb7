package launcher.guide;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elbelix.customize.view.BaseExceptionView;
import com.elbelix.customize.view.BaseLoadingIndicatoriew;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A video wallpaper page of the store: a list (recyclerView) in a pull-to-refresh layout, the
 * upload header over its top (headerView) and the upload icon (headerIcon), and over it all the
 * loading spinner or the error view, whose tap retries. Pulling down refreshes, pulling up at the
 * end loads more. Once the views are made, onVisibleChanged lets the page load what it shows.
 */
public abstract class VideoBaseFragment extends Fragment {
    protected Context context;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected View headerView;
    protected ImageView headerIcon;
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
        int layout = getLayoutResId() != 0 ? getLayoutResId() : R.layout.theme_ui_video_base_fragment;
        View root = inflater.inflate(layout, container, false);
        refreshLayout = (SmartRefreshLayout) root.findViewById(R.id.video_base_refresh_layout);
        recyclerView = (RecyclerView) root.findViewById(R.id.video_base_recycler_view);
        headerView = root.findViewById(R.id.video_base_header_view);
        headerIcon = (ImageView) root.findViewById(R.id.video_base_header_icon);
        FrameLayout stateLayout = (FrameLayout) root.findViewById(R.id.video_base_state_layout);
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
                onRetry();
            }
        });
        stateLayout.addView(errorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        View.OnClickListener iconClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onIconClick();
            }
        };
        headerIcon.setOnClickListener(iconClick);
        headerView.setOnClickListener(iconClick);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                VideoBaseFragment.this.onRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                VideoBaseFragment.this.onLoadMore();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updatePresenterView();
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                VideoBaseFragment.this.onScrolled(view, dx, dy);
            }
        });
        initViews(root);
        onVisibleChanged();
        return root;
    }

    /**
     * The page's own layout, or 0 for the plain one; it has the same ids as the plain one.
     */
    protected abstract int getLayoutResId();

    protected abstract void initViews(View view);

    protected abstract void onVisibleChanged();

    protected abstract void onRefresh();

    protected abstract void onLoadMore();

    protected abstract void onRetry();

    /**
     * The upload icon or header was tapped.
     */
    protected void onIconClick() {
    }

    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    protected void updatePresenterView() {
    }

    protected void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    protected void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    protected void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    /**
     * The list has content: neither the spinner nor the error view covers it.
     */
    protected void showContentView() {
        hideLoadingView();
        hideErrorView();
    }

    protected void setHeaderVisible(boolean visible) {
        headerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the upload header at its full size.
     */
    protected void showHeader() {
        headerView.setScaleX(1f);
        headerView.setScaleY(1f);
        headerView.setAlpha(1f);
        headerView.setVisibility(View.VISIBLE);
    }
}
