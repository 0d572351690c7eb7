/*
 * Base class for a banner carousel. setPagerData builds one page view per item through
 * createPageView, puts the pages in a ViewListPagerAdapter on a LoopViewPager, and sizes a page
 * indicator that follows selections. SlideHandler drives auto-scroll, advancing one page every
 * 3000 ms while the banner is attached and visible, then rescheduling itself. A touch pauses
 * auto-scroll and its release restores the state from before the touch. Detaching stops
 * auto-scroll and drops pending messages; attaching does not restart it.
 */
package com.pribetix.refactor.market.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import launcher.guide.ConnectionUtils;
import launcher.guide.ImageLoadable;
import launcher.guide.R;
import launcher.guide.ViewListPagerAdapter;

public abstract class AbstractHorizontalSlidingBannerView<TData> extends FrameLayout {
    protected LoopViewPager viewPager;
    protected PageIndicatorWidget indicator;
    protected ViewListPagerAdapter adapter;

    /**
     * The handler holds the view only weakly, so a queued message does not keep a detached banner
     * alive.
     */
    final SlideHandler<TData> slideHandler = new SlideHandler<TData>(this);
    protected final ArrayList<View> pageViews = new ArrayList<View>();

    boolean autoScrollEnabled = false;
    /**
     * Auto-scroll state saved at ACTION_DOWN and restored at release.
     */
    boolean wasAutoScrollEnabled = false;
    boolean attached;
    final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int pos) {
            // Receives positions already converted by LoopViewPager's internal listener through
            // toRealPosition.
            if (ConnectionUtils.isViewVisible(indicator)) {
                indicator.setSelectIndicatorIndex(pos);
            }
        }
    };

    public AbstractHorizontalSlidingBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.common__horizontal_sliding_banner_view, this);
        viewPager = (LoopViewPager) findViewById(R.id.common__banner_view_pager);
        // LoopViewPager stores this as its external listener and keeps its own converting listener
        // registered.
        viewPager.setOnPageChangeListener(pageChangeListener);
        indicator = (PageIndicatorWidget) findViewById(R.id.common__banner_pager_indicator);
    }

    public void setPagerData(List<TData> pagerInfo) {
        View viewParent = findViewById(R.id.common__banner_view);
        // Null or empty data hides the whole banner and leaves the previous pages and adapter
        // untouched.
        if (pagerInfo == null || pagerInfo.size() == 0) {
            viewParent.setVisibility(GONE);
            return;
        }
        viewParent.setVisibility(VISIBLE);

        pageViews.clear();
        indicator.removeAllViews();
        int size = pagerInfo.size();
        for (int i = 0; i < size; i++) {
            TData data = pagerInfo.get(i);
            View pageView = createPageView(data, i);
            pageViews.add(pageView);
        }

        // A single page gets no indicator. With several pages, the first dot is selected to match
        // the pager's start.
        if (size > 1) {
            indicator.setIndicatorNum(size);
            indicator.setSelectIndicatorIndex(0);
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }

        // A fresh adapter is made on each call, and LoopViewPager wraps it and resets to the first
        // page. Auto-scroll is not restarted here.
        adapter = new ViewListPagerAdapter();
        adapter.setViews(pageViews);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    protected abstract View createPageView(TData pageInfo, int index);

    public int getPagerCount() {
        // Counts the unwrapped page list, so it returns 0 before any data is set.
        return adapter == null ? 0 : adapter.getCount();
    }

    public void setAutoScrollEnabled(boolean enabled) {
        autoScrollEnabled = enabled;
        // Any pending step is cancelled before scheduling, so repeated calls never stack timers,
        // and a single page never auto-scrolls.
        if (slideHandler != null) {
            slideHandler.removeMessages(0);
            if (enabled && adapter != null && adapter.getCount() > 1) {
                slideHandler.sendEmptyMessageDelayed(0, 3000);
            }
        }
    }

    public boolean isAutoScrollEnabled() {
        return autoScrollEnabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                wasAutoScrollEnabled = autoScrollEnabled;
                setAutoScrollEnabled(false);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Auto-scroll is restored only while the banner is visible, so a release over a
                // hidden banner leaves it off.
                if (ConnectionUtils.isViewVisible(this)) {
                    setAutoScrollEnabled(wasAutoScrollEnabled);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        setAutoScrollEnabled(false);
        slideHandler.removeCallbacksAndMessages(null);
    }

    public void setLoadImageEnabled(boolean isEnabled) {
        if (pageViews != null) {
            int size = pageViews.size();
            for (int i = 0; i < size; i++) {
                View v = pageViews.get(i);
                if (v instanceof ImageLoadable) {
                    ImageLoadable loadable = (ImageLoadable) v;
                    if (isEnabled) {
                        loadable.resume();
                    } else {
                        loadable.pause();
                    }
                }
            }
        }
    }

    static class SlideHandler<TData> extends Handler {
        private final WeakReference<AbstractHorizontalSlidingBannerView<TData>> viewRef;

        SlideHandler(AbstractHorizontalSlidingBannerView<TData> view) {
            viewRef = new WeakReference<AbstractHorizontalSlidingBannerView<TData>>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                AbstractHorizontalSlidingBannerView<TData> bannerView = viewRef.get();
                if (bannerView != null && bannerView.attached) {
                    if (ConnectionUtils.isViewVisible(bannerView)) {
                        // Wraps to the first page after the last. With 3 pages and current page 2,
                        // (2+1)%3 gives 0.
                        int next = (bannerView.viewPager.getCurrentItem()+1) % bannerView.adapter.getCount();
                        bannerView.viewPager.setCurrentItem(next, true);
                        // The chain continues only while visible; once the banner is hidden, the
                        // next step needs another call to setAutoScrollEnabled.
                        removeMessages(0);
                        sendEmptyMessageDelayed(0, 3000);
                    }
                }
            }
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Reports scrollable in both directions whenever pages exist, even at an end or with only
        // one page.
        return pageViews != null && pageViews.size() > 0;
    }
}
