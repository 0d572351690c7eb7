/*
 * A title row for a search card, with a title text and a show-more control drawn in an icon font.
 * The constructor inflates nothing, so both child views are looked up by id on first use, and they
 * must already be attached to the bar when any of these methods runs. The font is loaded once in
 * the constructor and applied to the show-more view at its first lookup, whichever method makes
 * it.
 */
package com.bellara.search.main.framework;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import launcher.guide.R;

public class SearchCardTitleBar extends FrameLayout implements View.OnClickListener {

    private TextView titleView;
    private TextView showMoreView;

    private Typeface typeface;

    public SearchCardTitleBar(final Context context) {
        this(context, null);
    }

    public SearchCardTitleBar(final Context context, final AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SearchCardTitleBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/search_iconfont_1.ttf");
        // Listening to its own clicks makes the whole bar clickable, so taps on it are consumed by
        // the bar and do not pass to views behind it.
        setOnClickListener(this);
    }

    public void setTile(final int res) {
        if (titleView == null) {
            titleView = findViewById(R.id.searchCardTitle);
        }
        titleView.setText(res);
    }

    private void setShowMoreText(final int res) {
        if (showMoreView == null) {
            showMoreView = findViewById(R.id.show_all);
            showMoreView.setTypeface(typeface);
        }
        showMoreView.setText(res);
    }

    /**
     * Expanded shows the control unrotated; collapsed turns it 180 degrees.
     */
    public void setShowMoreRotation(final boolean expanded) {
        if (showMoreView == null) {
            showMoreView = findViewById(R.id.show_all);
            showMoreView.setTypeface(typeface);
        }
        if (expanded) {
            showMoreView.setRotation(0);
        } else {
            showMoreView.setRotation(180);
        }
    }


    public void setShowMoreOnClickListener(final OnClickListener onClickListener) {
        if (showMoreView == null) {
            showMoreView = findViewById(R.id.show_all);
            showMoreView.setTypeface(typeface);
        }
        showMoreView.setOnClickListener(onClickListener);
    }

    /**
     * Compares by identity, so a shared click handler can tell the show-more view apart from other
     * views.
     */
    public boolean isShowMoreView(final View view) {
        if (showMoreView == null) {
            showMoreView = findViewById(R.id.show_all);
            showMoreView.setTypeface(typeface);
        }
        return showMoreView == view;
    }

    public void hideShowMore() {
        if (showMoreView == null) {
            showMoreView = findViewById(R.id.show_all);
            showMoreView.setTypeface(typeface);
        }
        showMoreView.setVisibility(GONE);
    }

    public void showShowMore() {
        if (showMoreView == null) {
            showMoreView = findViewById(R.id.show_all);
            showMoreView.setTypeface(typeface);
        }
        showMoreView.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(final View v) {
    }
}
