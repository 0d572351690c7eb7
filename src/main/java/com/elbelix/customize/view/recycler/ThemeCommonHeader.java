package com.elbelix.customize.view.recycler;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.elbelix.customize.view.ScrollableTagsView;
import com.elbelix.customize.view.SlideBannerView;

/**
 * The header row of a theme store grid: the slide banner above the tag strip. Both start hidden;
 * the screen shows each once it has content for it.
 */
public class ThemeCommonHeader extends LinearLayout {
    private final SlideBannerView slideBannerView;
    private final ScrollableTagsView scrollableTagsView;

    public ThemeCommonHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        slideBannerView = new SlideBannerView(context);
        slideBannerView.setVisibility(View.GONE);
        addView(slideBannerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        scrollableTagsView = new ScrollableTagsView(context);
        scrollableTagsView.setVisibility(View.GONE);
        addView(scrollableTagsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public SlideBannerView getSlideBannerView() {
        return slideBannerView;
    }

    public ScrollableTagsView getScrollableTagsView() {
        return scrollableTagsView;
    }
}
