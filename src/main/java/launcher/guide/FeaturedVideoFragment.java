/*
 * Shows video wallpapers in a two-column staggered grid with a header, paged through a
 * VideoListPresenter. refreshFeed and loadMore set loadState to 1 or 2 before asking the
 * presenter, and showVideos or setRefreshing use that value to replace or append items and to
 * finish the matching pull. The "from" argument selects the mode: 4 is the home theme tab, which
 * hides the header, turns off load-more and is the only mode that applies add and remove
 * broadcasts. In the other modes the header shrinks as the grid scrolls. Visible time is measured
 * between visibility changes and reported on hide or pause.
 */
package launcher.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.elbelix.customize.activity.VideoDetailActivity;
import com.elbelix.customize.activity.VideoReleaseMailActivity;

import java.util.ArrayList;
import java.util.List;

public class FeaturedVideoFragment extends VideoBaseFragment implements VideoAdapter.OnItemClickListener, ThemeListContract.VideoListView
{
    private VideoAdapter adapter;
    private ThemeListContract.RecyclerPresenter presenter;
    /**
     * Paging cursor stored by showVideos and handed back to the presenter by loadMore.
     */
    private long cursor;
    /**
     * Source tab read from the "from" argument; 4 means the home theme tab (see isFromHome).
     */
    private int from;
    private VideoUpdateReceiver receiver;
    private boolean userVisible = false;
    private long visibleStartTime;
    private boolean initialized = false;
    private boolean noMoreData;

    public static FeaturedVideoFragment newInstance(int from) {
        Bundle bundle = new Bundle();
        FeaturedVideoFragment fragment = new FeaturedVideoFragment();
        bundle.putInt("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews(View view) {
        Bundle args = getArguments();
        if (args != null) {
            from = args.getInt("from");
        }
        // The header shrinks to nothing over one screen width of scrolling; see onScrolled.
        scrollThreshold = ScreenUtils2.getScreenSize(context).x;
        presenter = new VideoListPresenter(context, this, from);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
            StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        final int margin = ScreenUtil.dpToPx(context, 8);
        final int padding = ScreenUtil.dpToPx(context, 2);
        recyclerView.addItemDecoration(new SpaceItemDecoration(margin, margin));
        recyclerView.setPadding(padding, 0, padding, 0);
        adapter = new VideoAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        adapter.setHeaderMode(isFromHome());
        initialized = true;
        if (isFromHome()) { //if is home theme tab.
            refreshLayout.setEnableLoadMore(false);
            headerIcon.setVisibility(View.GONE);
            headerView.setVisibility(View.GONE);
        }
        // The null check stops a second registration if initViews runs again, and onDestroy
        // unregisters. RECEIVER_NOT_EXPORTED keeps other apps from delivering to it.
        if (receiver == null) {
            receiver = new VideoUpdateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_add_videowallpaper_event");
            ContextCompat.registerReceiver(context, receiver, filter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        setupBounceAnimator();
    }

    private ValueAnimator bounceAnimator;
    /**
     * Multiplies the header's scale, captured when the animation starts, by 1.0 down to 0.6 and
     * back. That is one 60 ms pass plus one reversed repeat, 120 ms in all. Capturing at start
     * means a header already shrunk by scrolling, e.g. to 0.8, bounces between 0.8 and 0.48
     * instead of jumping back to full size.
     */
    public void setupBounceAnimator() {
        final float[] scales = new float[2];
        bounceAnimator = ObjectAnimator.ofFloat(1.0f, 0.6f);
        bounceAnimator.setDuration(60L);
        bounceAnimator.setRepeatCount(1);
        bounceAnimator.setRepeatMode(ValueAnimator.REVERSE);
        bounceAnimator.setInterpolator(new LinearInterpolator());
        bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                headerView.setScaleX(scales[0] * val);
                headerView.setScaleY(scales[1] * val);
            }
        });
        bounceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                scales[0] = headerView.getScaleX();
                scales[1] = headerView.getScaleY();
            }
        });
    }

    @Override
    protected void onVisibleChanged() {
        if (userVisible) {
            refreshFeed();
        }
        if (isFromHome()) {
            showHeader();
        }
    }

    private boolean isFromHome() {
        return (from == 4);
    }

    private void refreshFeed() {
        if (isFromHome()) { // if is home theme tab.
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        if (recyclerView.getChildCount() <= 1) {
            showLoadingView();
        }
        // Marks a refresh, so showVideos replaces the items and the refresh gesture, not
        // load-more, is finished.
        loadState = 1;
        presenter.onComplete();
        presenter.onRefresh();
    }

    private void loadMore() {
        // When the last response said there are no more pages, the user gets a toast and load-more
        // is switched off without asking the presenter again.
        if (noMoreData) {
            if (context == null) {
                return;
            }
            String message = context.getResources().getString(R.string.theme_ui_no_more);
            UiUtils.showToast(context, message);
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(false);
        } else {
            // loadState 2 makes showVideos append the next page, which is requested from the
            // stored cursor.
            loadState = 2;
            presenter.onProgress(0, cursor);
            presenter.onRefresh();
        }
    }
    
    @Override
    protected void onRefresh() {
        refreshFeed();
    }

    @Override
    protected void onLoadMore() {
        loadMore();
    }

    @Override
    protected void onRetry() {
        refreshFeed();
    }

    @Override
    protected void onIconClick() {
        if (bounceAnimator != null && !bounceAnimator.isRunning()) {
            bounceAnimator.start();
        }
        // The screen opens after 120 ms, the full length of the bounce, so the animation plays out
        // first.
        new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
	            VideoReleaseMailActivity.start(context, "icon");
			}
        }, 120);
    }
    
    @Override
    public void onBannerClick() {
        VideoReleaseMailActivity.start(context, "banner");
    }

    @Override
    public void onItemClick(View v, WallpaperData item, int position) {
        if(!isFromHome()){
            // drop the placeholder item (id -1), so the position shifts by one
            List<WallpaperData> list  = new ArrayList<WallpaperData>();
            list.addAll(adapter.getItems());
            for(int i = 0; i < list.size(); i ++){
                WallpaperData obj = list.get(i);
                if(obj.id == -1){
                    list.remove(obj);
                    break;
                }
            }
            VideoDetailActivity.start(context, list, position - 1, from);
        }else{
            // In home mode the adapter's list and the clicked position are passed unchanged.
            VideoDetailActivity.start(context, adapter.getItems(), position, from);
        }
    }

    @Override
    public void showVideos(List<WallpaperData> datas, boolean loadstate, long currentPage) {
        // loadstate true means there are no more pages; loadMore reads it back as noMoreData.
        this.cursor = currentPage;
        this.noMoreData = loadstate;
        hideErrorView();
        hideLoadingView();
        // loadState was set by refreshFeed (1) or loadMore (2). Any other value leaves the adapter
        // untouched but still clears the error and loading views.
        if (loadState == 1) {
            adapter.setItems(datas);
            refreshLayout.finishRefresh();
        } else if (loadState == 2) {
            adapter.appendItems(datas);
            refreshLayout.finishLoadMore();
        }
        if (datas != null && datas.size() > 0) {
            if (!isFromHome()) {
                showContentView();
            }
        }
    }

    @Override
    public void setRefreshing(boolean noMore) {
        this.noMoreData = noMore;
        if (loadState == 1) {
            refreshLayout.finishRefresh();
        } else if (loadState == 2) {
            refreshLayout.finishLoadMore();
        }
        if (recyclerView.getChildCount() <= 1) {
            hideLoadingView();
            if (isFromHome()) {
                setHeaderVisible(true);
            } else {
                setHeaderVisible(false);
            }
        }
        // Load-more stays off in home mode; in the other modes it is on only while more data is
        // expected.
        if (isFromHome()) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            if (noMore) {
                if (context == null) {
                    return;
                }
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
        }
    }

    private int scrolledDistance; // 记录已经滑动距离
    private int scrollThreshold;

    @Override
    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (isFromHome()) {
            return;
        }
        // Accumulated vertical scroll drives the header. With a 1080 px threshold and 270 px
        // scrolled, scale and alpha are 1 - 270/1080 = 0.75. At 1080 px or more the header is
        // hidden, and scrolling back up brings it back.
        scrolledDistance += dy;
        if (scrolledDistance < scrollThreshold) {
            float scale = 1f - scrolledDistance / (float) scrollThreshold;
            headerView.setScaleX(scale);
            headerView.setScaleY(scale);
            headerView.setAlpha(scale);
            if (headerView.getVisibility() != View.VISIBLE) {
                headerView.setVisibility(View.VISIBLE);
            }
        } else if (headerView.getVisibility() == View.VISIBLE) {
            headerView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after the receiver adds or removes an item. In home mode it clears the spinner, and
     * when the adapter became empty it shows the header. The adapter is then told to redraw in
     * every mode.
     */
    public void refreshAfterChange() {
        if (isFromHome()) {
            int count = adapter.getItemCount();
            if (count > 0) {
                hideErrorView();
                hideLoadingView();
            } else {
                hideLoadingView();
                if (isFromHome()) {
                    setHeaderVisible(true);
                } else {
                    setHeaderVisible(false);
                }
            }
        }
        adapter.notifyItemsChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // On becoming visible after initViews, the visible timer restarts and an empty adapter
        // triggers a full refresh. On hide, visible time is reported only when the adapter holds
        // more than one item.
        if (isVisibleToUser && initialized) {
            visibleStartTime = System.currentTimeMillis();
            if (adapter.getItemCount() < 1) {
                refreshFeed();
            }
        } else {
            // adapter is still null when the hint arrives before initViews.
            if (adapter != null && adapter.getItemCount() > 1) {
                reportFeaturedDuration();
            }
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null && adapter.getItemCount() > 1) {
            reportFeaturedDuration();
        }
    }

    private void reportFeaturedDuration() {
        long duration = System.currentTimeMillis() - visibleStartTime;
        // Durations over 600000 ms or not above zero are sent as -1. For example, a
        // visibleStartTime still at 0 because the page never became visible yields a huge value
        // and is reported as -1.
        if (duration > 600000L || duration <= 0) {
            duration = -1;
        }
        WallpaperStats.reportStay("featured", duration);
    }
    
    @Override
    public void onEventReceived(LoadCallback2 event) {
    }
    
    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void updatePresenterView() {
        if (presenter != null) {
            if(!isFromHome()){
                // Outside home mode the presenter gets the recycler, the adapter and the base
                // class's exposure counts.
                presenter.bindRecycler(recyclerView, exposureCounts, adapter);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Balances the registration in initViews and is skipped when context is null.
        if (receiver != null && context != null) {
            context.unregisterReceiver(receiver);
        }
        // The animator is cancelled and its update listeners removed only while it is running.
        if (bounceAnimator != null && bounceAnimator.isRunning()) {
            bounceAnimator.cancel();
            bounceAnimator.removeAllUpdateListeners();
        }
        super.onDestroy();
    }

    class VideoUpdateReceiver extends BroadcastReceiver {
        private VideoUpdateReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Only home mode changes the list from broadcasts; other modes ignore them.
            if (isFromHome()) {
                // type 1: a video was added, type 2: a video was removed
                int type = intent.getExtras().getInt("type");
                int position = intent.getExtras().getInt("position");
                if (type == 1) {
                    WallpaperData data = (WallpaperData) intent.getExtras()
                        .getSerializable("videobean");
                    if (data != null) {
                        adapter.addItem(data);
                    }
                } else if (type == 2) {
                    // position comes from the same extras and is removed from the adapter as
                    // given.
                    adapter.removeItemAt(position);
                }
                refreshAfterChange();
            }
        }
    }
}
