package com.bellara.xallauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * A horizontally paged view whose pages are views added with addPage. Every page stays attached,
 * so getChildAt(i) is page i. Being a ViewPager, it can drive a page indicator.
 */
public class PagedView extends ViewPager {
    private final ArrayList<View> pages = new ArrayList<>();
    private final PagesAdapter adapter = new PagesAdapter();
    private PageSwitchListener pageSwitchListener;
    private int scrollState = SCROLL_STATE_IDLE;

    /**
     * Told when the pages start and stop moving and when another page becomes the current one.
     */
    public interface PageSwitchListener {
        void onPageScrollStart();

        void onPageScrollEnd();

        void onPageSwitched(View newPage, int pageIndex);
    }

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (pageSwitchListener != null) {
                    pageSwitchListener.onPageSwitched(getPageAt(position), position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int oldState = scrollState;
                scrollState = state;
                if (pageSwitchListener == null) {
                    return;
                }
                if (oldState == SCROLL_STATE_IDLE && state != SCROLL_STATE_IDLE) {
                    pageSwitchListener.onPageScrollStart();
                } else if (oldState != SCROLL_STATE_IDLE && state == SCROLL_STATE_IDLE) {
                    pageSwitchListener.onPageScrollEnd();
                }
            }
        });
    }

    public void setPageSwitchListener(PageSwitchListener listener) {
        pageSwitchListener = listener;
    }

    public void addPage(View page) {
        addPage(page, pages.size());
    }

    public void addPage(View page, int index) {
        pages.add(index, page);
        pagesChanged();
    }

    public void removeAllPages() {
        pages.clear();
        pagesChanged();
    }

    public int getPageCount() {
        return pages.size();
    }

    /**
     * The page at the index, or null when there is none.
     */
    public View getPageAt(int index) {
        return index >= 0 && index < pages.size() ? pages.get(index) : null;
    }

    /**
     * The adapter is told first, with the limit still covering the old pages, then the limit is
     * set to the page count so that no page is ever dropped.
     */
    private void pagesChanged() {
        adapter.notifyDataSetChanged();
        setOffscreenPageLimit(Math.max(1, pages.size()));
    }

    public int getCurrentPage() {
        return getCurrentItem();
    }

    /**
     * Shows the page at once.
     */
    public void setCurrentPage(int page) {
        setCurrentItem(page, false);
    }

    /**
     * Scrolls to the page.
     */
    public void snapToPage(int page) {
        setCurrentItem(page, true);
    }

    /**
     * True while the pages are dragged or settling.
     */
    public boolean isPageMoving() {
        return scrollState != SCROLL_STATE_IDLE;
    }

    /**
     * Puts the current page in place at once, so a page scroll still settling does not move the
     * pages later.
     */
    public void completePendingPageChanges() {
        if (isPageMoving()) {
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            scrollTo(getCurrentPage() * width, 0);
        }
    }

    private class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Attaches the page among the other pages in page order.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            int index = 0;
            for (int i = 0; i < container.getChildCount(); i++) {
                int other = pages.indexOf(container.getChildAt(i));
                if (other >= 0 && other < position) {
                    index++;
                }
            }
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page, index);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            int index = pages.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }
    }
}
