/*
 * A HorizontalScrollView that reports every scroll offset change to one optional
 * ScrollViewListener and flings more slowly than the platform does. SearchContactItemView uses the
 * callback to rotate its arrow and to detect when the row reaches either end.
 */
package com.bellara.search.main.contactn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class SearchHorizontalScrollView extends HorizontalScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(SearchHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private boolean enableScroll = true;

    private ScrollViewListener scrollListener = null;

    public SearchHorizontalScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHorizontalScrollView(final Context context) {
        super(context);
    }

    /**
     * Passes l as the new x offset and oldl as the previous one; this fires for drags, flings and
     * programmatic scrolls alike.
     */
    @Override
    public void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(SearchHorizontalScrollView.this, l, t, oldl, oldt);
        }
    }

    // Flings at a quarter of the requested velocity
    @Override
    public void fling(final int velocityX) {
        super.fling(velocityX / 4);
    }

    public void setScrollViewListener(final ScrollViewListener scrollViewListener) {
        scrollListener = scrollViewListener;
    }

    public void setEnableScroll(final boolean enable) {
        enableScroll = enable;
    }
}
