/*
 * Looping, auto-advancing banner built on a ViewPager. setSlideBannerData pads the list with a
 * copy of the last item in front and a copy of the first at the end, then starts on page 1. When
 * scrolling stops on a padded edge page, onPageScrollStateChanged jumps without animation to its
 * real twin. Each page selection updates the dot indicators and posts a delayed message to move to
 * the next page, so a manual swipe restarts the five-second wait. pauseAutoSlide and release clear
 * the pending message.
 */
package com.taldario.lib.emoji.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import launcher.guide.BannerPagerAdapter;
import launcher.guide.DensityUtils;
import launcher.guide.EmojiBean;
import launcher.guide.EmojiResources;
import launcher.guide.EmoticonAdapter;

/**
 * 滑动的banner view, 自动5秒滑动，已经处理将adapter数据两边各添加一份，用于实现循环滚动
 */
public class SlideBannerView extends FrameLayout implements ViewPager.OnPageChangeListener {

    private Context context;
    /**
     * Last selected pager position, counting padded pages; it starts at page 1, the first real
     * item.
     */
    private int currentPosition = 1;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private BannerPagerAdapter adapter;
    /**
     * Pager position of the previous selection; updateIndicator subtracts one from it to find the
     * dot to clear.
     */
    private int selectedIndicator = 1;
    /**
     * Size of the padded list, not the number of real banners: 3 banners give 5.
     */
    private int realCount;
    private boolean dataSet = false;
    private List<EmojiBean> bannerList = new ArrayList<>();

    public SlideBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(EmojiResources.layout.lib_emoji_slide_banner_view, this);
        initView();
    }

    public SlideBannerView(Context context) {
        this(context, null);
    }

    public SlideBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(EmojiResources.id.slide_banner_view_pager);
        indicatorLayout = (LinearLayout) findViewById(EmojiResources.id.slide_banner_indicator);
        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        params.height = DensityUtils.dipToPx(127f);
        params.width = screenWidth;
        viewPager.setLayoutParams(params);
    }

    public void setListener(EmoticonAdapter.OnEmoticonActionListener listener) {
        adapter.setOnBannerClickListener(listener);
    }

    /**
     * Message 1000 moves to the page held in arg1, animated unless arg1 is 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    if (msg.arg1 != 0) {
                        viewPager.setCurrentItem(msg.arg1);
                    } else {
                        viewPager.setCurrentItem(msg.arg1, false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void scheduleAutoSlide() {
        handler.removeMessages(1000);
        Message msg = new Message();
        msg.what = 1000;
        // Always targets the page after the current one; landing on the padded tail page is then
        // reset by onPageScrollStateChanged.
        msg.arg1 = currentPosition + 1;
        handler.sendMessageDelayed(msg, 5000);
    }

    public void setSlideBannerData(List<EmojiBean> list) {
        dataSet = true;
        indicatorLayout.removeAllViews();
        bannerList.clear();
        // addEdgeItems pads bannerList in place, so after this call its size is the real count
        // plus two, and that padded size is what addIndicators and realCount receive.
        bannerList.addAll(list);
        adapter.setBanners(addEdgeItems(bannerList));
        // A single banner is left unpadded and gets no dots.
        if (bannerList.size() > 1) {
            addIndicators(bannerList.size());
        }
        // Page 1 shows the first real item, since page 0 is the padded copy of the last.
        viewPager.setCurrentItem(1);
        realCount = bannerList.size();
    }

    private List<EmojiBean> addEdgeItems(List<EmojiBean> list) {
        if (list.size() != 1) {
            // For A, B, C the list becomes C, A, B, C, A: the last item is read before the first
            // is appended, then inserted at the front.
            EmojiBean first = list.get(list.size() - 1);
            list.add(list.get(0));
            list.add(0, first);
        }
        return list;
    }

    private void addIndicators(int childCount) {
        // childCount is the padded size, so subtracting 2 gives one dot per real banner. Each dot
        // is 6 dp square with 2 dp on each side.
        for (int i = 0; i < childCount - 2; i++) {
            ImageView view = new ImageView(context);
            LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) view.getLayoutParams();
            if (params == null) {
                int size = DensityUtils.dipToPx(6.0F);
                params = new LinearLayout.LayoutParams(size, size);
            }
            int distance = DensityUtils.dipToPx(2.0F);
            params.setMargins(distance, 0, distance, 0);
            view.setLayoutParams(params);
            view.setImageResource(EmojiResources.drawable.lib_emoji_indicator_no_selected);

            indicatorLayout.addView(view);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) {
        updateIndicator(position);
        currentPosition = position;
        scheduleAutoSlide();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // With a padded size of 5, stopping on page 4 (the copy of A) jumps to page 1, and
            // stopping on page 0 (the copy of C) jumps to page 3. Neither jump is animated, which
            // hides the wrap.
            if (currentPosition + 1 == realCount) {
                viewPager.setCurrentItem(1, false);
            }

            if (currentPosition == 0) {
                viewPager.setCurrentItem(realCount - 2, false);
            }
        }
    }

    private void updateIndicator(int position) {
        // Real page p maps to dot p-1. The first view picked below gets the selected image and the
        // second gets the unselected one.
        if (null == indicatorLayout || indicatorLayout.getChildCount() <= 0) return;

        View willBeInvisibleView, WillBeVisibleView;
        // Tail copy of the first item: dot 0 lights, and the last dot is cleared because the
        // previous page was the last real one; with a padded size of 5, page 4 lights dot 0 and
        // clears dot 2.
        if (position + 1 == realCount) {
            selectedIndicator = position - 2;
            willBeInvisibleView = indicatorLayout.getChildAt(0);

        }else if (position == 0) {
            // Head copy of the last item: the last dot lights and dot 0 is cleared.
            selectedIndicator = position;
            willBeInvisibleView = indicatorLayout.getChildAt(realCount - 3);

        }else if (position == 1 && selectedIndicator == 1) {
            // Page 1 while the previous page was also 1, as on the first selection: dot 0 lights
            // and dot 1 is cleared.
            willBeInvisibleView = indicatorLayout.getChildAt(position - 1);

        }else{
            // Normal move: dot position-1 lights, and the previous page's dot, its position minus
            // one, is cleared.
            willBeInvisibleView = indicatorLayout.getChildAt(position - 1);
            selectedIndicator --;
        }

        WillBeVisibleView = indicatorLayout.getChildAt(selectedIndicator);


        if (willBeInvisibleView instanceof ImageView) {
            ((ImageView) willBeInvisibleView).setImageResource(
                EmojiResources.drawable.lib_emoji_indicator_selected);
        }
        if (WillBeVisibleView instanceof ImageView) {
            ((ImageView) WillBeVisibleView).setImageResource(
                EmojiResources.drawable.lib_emoji_indicator_no_selected);
        }
        // Stores the pager position, not the dot index, for the next call.
        selectedIndicator = position;
    }


    /**
     * 停止自动滑动，activity destroy 时必须调用release，否则banner对象将会一直持有外部引用，造
     * 成内存泄露
     */
    public void release() {
        viewPager.removeOnPageChangeListener(this);
        handler.removeMessages(1000);
    }

    /**
     * Set by pauseAutoSlide so that resumeAutoSlide restarts the timer only after a pause.
     */
    private boolean paused = false;

    public void pauseAutoSlide() {
        handler.removeMessages(1000);
        paused = true;
    }

    public void resumeAutoSlide() {
        // Without a prior pause nothing is posted, which leaves any timer already pending as it
        // is.
        if (paused) {
            scheduleAutoSlide();
        }
        paused = false;
    }
}
