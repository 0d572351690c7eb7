/*
 * Shows a horizontally paging image banner with a row of indicator dots and an automatic advance
 * every three seconds. setBanners pads the list with a copy of the last item before the first and
 * a copy of the first item after the last. Both the timer handler and the scroll listener jump
 * from a copy to the matching real item, so paging appears endless. A java.util.Timer on its own
 * thread posts messages to a Handler that does the scrolling. startAutoPlay and stopAutoPlay
 * create and tear down that timer, driven by attach, detach, dragging and visibility hints.
 */
package com.elbelix.customize.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import launcher.guide.ThemeResources2;
import launcher.guide.BannerAdapter;
import launcher.guide.BannerItem;
import launcher.guide.ScreenUtil;
import androidx.recyclerview.widget.PagerSnapHelper;

public class SlideBannerView extends FrameLayout {
    private Context context;
    private RecyclerView bannerRecycler;
    private LinearLayoutManager layoutManager;
    private LinearLayout indicatorLayout;
    private BannerAdapter bannerAdapter;
    /**
     * Zero-based index of the highlighted dot over the real banners, one less than that banner's
     * adapter position.
     */
    private int currentIndicator;
    private TimerTask autoSlideTask;
    private Timer timer;
    private SlideBannerHandler handler = new SlideBannerHandler(this);
    private boolean autoPlaying = false;
    /**
     * Item count after padding, so three banners give 5. It is 1 or less only for a single banner
     * or none, and auto-play starts only above 1.
     */
    private int bannerCount;

    public interface OnSlideClickListener {
        void onSlideClick(View view, BannerItem item, int position);
    }

    public SlideBannerView(Context context) {
        this(context, null);
    }

    public SlideBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(ThemeResources2.layout.theme_ui_slide_banner_view, this);
        initViews();
    }

    private void initViews() {
        bannerRecycler = (RecyclerView) findViewById(ThemeResources2.id.slide_banner_view);
        indicatorLayout = (LinearLayout) findViewById(ThemeResources2.id.slide_banner_indicator);
        ViewGroup.LayoutParams layoutParams = bannerRecycler.getLayoutParams();
        int screenWidth = ScreenUtil.getScreenWidth();
        // The banner keeps a height of 0.38 times the screen width. For example, 1080 px wide
        // gives (int) 410.4 = 410 px tall.
        layoutParams.height = (int) (screenWidth * 0.38f);
        layoutParams.width = screenWidth;
        bannerRecycler.setLayoutParams(layoutParams);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bannerRecycler.setHasFixedSize(true);
        bannerRecycler.setLayoutManager(layoutManager);
        bannerAdapter = new BannerAdapter(context);
        bannerRecycler.setAdapter(bannerAdapter);
        // Makes each fling or drag settle on exactly one banner, so the idle-state position read
        // in scrollListener is a whole item.
        PagerSnapHelper pageSnapHelper = new PagerSnapHelper();
        pageSnapHelper.attachToRecyclerView(bannerRecycler);
    }

    public int getSlideBannerCount() {
        return bannerAdapter != null ? bannerAdapter.getBannerCount() : 0;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (this.getVisibility() == View.VISIBLE) {
            if (isVisibleToUser) {
                startAutoPlay();
            } else {
                stopAutoPlay();
            }
        }
    }

    /**
     * Holds the view only weakly, so pending messages on this static handler do not keep the view
     * reachable. It is bound to the Looper of the thread that constructs the view.
     */
    static class SlideBannerHandler extends Handler {
        WeakReference<SlideBannerView> viewRef;

        SlideBannerHandler(SlideBannerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    // Advances one item past the first fully visible one. With three banners
                    // (bannerCount 5), stepping from the trailing copy at 4 gives 5. That jumps
                    // instantly to 1, the same image, then smoothly scrolls to 2, so it still
                    // looks like one step forward.
                    msg.arg1 = viewRef.get().layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
                    if (msg.arg1 >= viewRef.get().bannerCount) {
                        viewRef.get().bannerRecycler.scrollToPosition(1);
                        msg.arg1 = 2;
                    }
                    viewRef.get().bannerRecycler.smoothScrollToPosition(msg.arg1);
                    break;
            }
        }
    }

    private void startAutoSlide() {
        if (timer == null)
            timer = new Timer();
        if (autoSlideTask == null) {
            autoSlideTask = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's own thread, so it only hands the view work to the
                    // handler, which reads the position on the main thread.
                    Message message = new Message();
                    message.what = 1000;
                    handler.sendMessage(message);
                }
            };
        }
        // The first tick comes after 3 s, then one every 3 s. A cancelled Timer or TimerTask
        // cannot be scheduled again, which is why stopAutoPlay discards both and this method
        // recreates them.
        timer.schedule(autoSlideTask, 3000, 3000);
    }

    public void setOnClickSlideListener(OnSlideClickListener listener) {
        bannerAdapter.setOnSlideClickListener(listener);
    }

    /**
     * The list must be mutable when it has more than one item. Indicators are built from its
     * unpadded size, before wrapWithLoopItems grows it.
     */
    public void setBanners(List<BannerItem> bannerItems) {
        if (bannerItems.size() > 1) {
            addIndicators(bannerItems.size());
        } else {
            removeIndicators();
        }
        bannerAdapter.setBanners(wrapWithLoopItems(bannerItems));
        // Read after wrapWithLoopItems, so this is the padded count. Scrolling to 1 then shows the
        // first real banner rather than the leading copy.
        bannerCount = bannerItems.size();
        bannerRecycler.scrollToPosition(1);
        currentIndicator = 0;
        startAutoPlay();
    }

    // Adds the last item at the front and the first item at the end so the banner can loop
    private List<BannerItem> wrapWithLoopItems(List<BannerItem> bannerItems) {
        if (bannerItems.size() > 1) {
            BannerItem first = bannerItems.get(bannerItems.size() - 1);
            bannerItems.add(bannerItems.get(0));
            bannerItems.add(0, first);
        }
        return bannerItems;
    }

    private void addIndicators(int size) {
        indicatorLayout.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            if (lp == null)
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin = ScreenUtil.dpToPx(context, 3.0f);
            lp.setMargins(margin, 0, margin, 0);
            imageView.setLayoutParams(lp);
            if (i == 0) {
                imageView.setImageResource(ThemeResources2.drawable.theme_ui_indicator_selected);
            } else {
                imageView.setImageResource(ThemeResources2.drawable.theme_ui_indicator_no_selected);
            }
            indicatorLayout.addView(imageView);
        }
    }

    private void removeIndicators() {
        if (indicatorLayout != null && indicatorLayout.getChildCount() > 0)
            indicatorLayout.removeAllViews();
    }

    /**
     * Takes an adapter position and subtracts one to find the dot, so position 3 lights dot 2.
     * Since getChildAt returns null for a missing index, the instanceof checks skip it.
     */
    private void updateIndicator(int index) {
        int position = index - 1;
        View prev = indicatorLayout.getChildAt(currentIndicator);
        if (prev instanceof ImageView) {
            ImageView imageView = (ImageView) prev;
            imageView.setImageResource(ThemeResources2.drawable.theme_ui_indicator_no_selected);
        }
        View now = indicatorLayout.getChildAt(position);
        if (now instanceof ImageView) {
            ImageView imageView = (ImageView) now;
            imageView.setImageResource(ThemeResources2.drawable.theme_ui_indicator_selected);
        }
        currentIndicator = position;
    }

    /**
     * Always stops first, so repeated calls never leave two timers running. Nothing is scheduled
     * for one banner or none.
     */
    public void startAutoPlay() {
        stopAutoPlay();
        if (bannerCount > 1) {
            if (!autoPlaying) {
                startAutoSlide();
            }
            autoPlaying = true;
        }
    }

    public void stopAutoPlay() {
        if (autoPlaying) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
        if (autoPlaying) {
            if (null != autoSlideTask) {
                autoSlideTask.cancel();
                autoSlideTask = null;
            }
        }
        autoPlaying = false;
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int state) {
            super.onScrollStateChanged(recyclerView, state);
            switch (state) {
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    stopAutoPlay();
                    break;
                case RecyclerView.SCROLL_STATE_IDLE:
                    startAutoPlay();
                    // With bannerCount 5, idling on the trailing copy (4) jumps to 1, and idling
                    // on the leading copy (0) jumps to 3, the real last item. Either way the
                    // matching dot is then lit.
                    int indexPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    if(indexPosition+1==bannerCount){
                        indexPosition=1;
                        bannerRecycler.scrollToPosition(indexPosition);
                    } else if(indexPosition==0){
                        indexPosition=bannerCount-2;
                        bannerRecycler.scrollToPosition(indexPosition);
                    }
                    updateIndicator(indexPosition);
                    break;
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while attached and is removed on detach together with
        // stopping the timer, so a detached banner neither auto-scrolls nor reacts to scrolling.
        bannerRecycler.addOnScrollListener(scrollListener);
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
        bannerRecycler.removeOnScrollListener(scrollListener);
    }
}
