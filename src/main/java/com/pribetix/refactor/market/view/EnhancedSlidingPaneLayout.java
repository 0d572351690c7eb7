/*
 * A sliding pane that, while closed, lets a ViewPager or ViewPagerCompact under the touch keep a
 * horizontal drag as long as the pager has a page to move to, instead of the pane taking it.
 */
package com.pribetix.refactor.market.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

@SuppressLint("LongLogTag")
public class EnhancedSlidingPaneLayout extends SlidingPaneLayoutCompact {
    private boolean slidingEnabled = true;

    public EnhancedSlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhancedSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSlidingEnabled(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewPager) {
            // dx is negated before the page check, so the pager is asked about the opposite sign
            // of the pane's delta.
            return !isOpen() && checkV && canScrollViewPager((ViewPager) v, -dx);
        }

        if (v instanceof ViewPagerCompact) {
            return !isOpen() && checkV && canScrollViewPagerCompact((ViewPagerCompact) v, -dx, x, y);
        }

        return super.canScroll(v, checkV, dx, x, y);
    }

    boolean canScrollViewPager(ViewPager viewPager, int dx) {
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        int pageCount = (pagerAdapter != null ? pagerAdapter.getCount() : 0);
        int currentPage = viewPager.getCurrentItem();

        // A negative dx needs a previous page and a positive dx needs a next one. With 3 pages at
        // page 2, a positive dx tests 2 > 2 and gives false; an adapterless pager at page 0 also
        // gives false.
        return dx != 0 && (dx < 0 && currentPage > 0) || (dx > 0 && pageCount - 1 > currentPage);
    }

    boolean canScrollViewPagerCompact(ViewPagerCompact viewPager, int dx, int x, int y) {
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        int pageCount = (pagerAdapter != null ? pagerAdapter.getCount() : 0);
        int currentPage = viewPager.getCurrentItem();

        // The pager's own canScroll over its children is added, so scrollable content inside a
        // page also keeps the drag.
        return dx != 0 && (dx < 0 && currentPage > 0) || (dx > 0 && pageCount - 1 > currentPage)
            || viewPager.canScroll(viewPager, false, -dx, x, y);
    }
}
