/*
 * Shows local video search results as a card with a title bar and a list. search() hands the query
 * to VideoSearchPresenter; both the presenter and the adapter are given this card as a listener.
 * Results arrive through onSearchResultsPublished, which fills the adapter and toggles visibility.
 * Counts arrive through onVideoResultCountChanged, which sets how the show-more control looks and
 * whether tapping it expands or collapses the list. Tapping a row opens that video with a VIEW
 * intent and logs the click.
 */
package com.bellara.search.main.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.bellara.search.main.framework.SearchCardTitleBar;
import com.bellara.search.main.widget.InnerScrollListView;

import java.util.ArrayList;
import java.util.List;

import launcher.guide.MediaItem;
import launcher.guide.R;
import launcher.guide.SearchCard;
import launcher.guide.SearchReporter;
import launcher.guide.SearchResultListener;
import launcher.guide.VideoResultAdapter;
import launcher.guide.VideoResultCountListener;
import launcher.guide.VideoSearchPresenter;

public class SearchVideoCardView extends LinearLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener, SearchResultListener, VideoResultCountListener, SearchCard {
    private SearchCardTitleBar titleBar;
    VideoSearchPresenter presenter;
    private VideoResultAdapter adapter;
    private List<MediaItem> items;
    /**
     * Set by onVideoResultCountChanged: true when overflow was reported, false when the count
     * exceeds 3 without overflow. onClick reads it to choose between raising the limit and
     * resetting it to 3.
     */
    private boolean expanded = true;
    private Context context;
    private String fromSource;
    private OnMatchingDegreeChangedListener matchingListener;

    public SearchVideoCardView(Context context) {
        super(context);
        init();
    }

    public SearchVideoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchVideoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Uses getContext() because it runs from each constructor after super. The list view is
     * null-checked, so the card still builds without one; the title bar is used without a check.
     */
    private void init() {
        this.context = getContext();
        LayoutInflater.from(context).inflate(R.layout.search_media_card, this, true);
        InnerScrollListView mediaListView = (InnerScrollListView) findViewById(R.id.media_listview);
        titleBar = (SearchCardTitleBar) findViewById(R.id.search_card_title_bar);
        titleBar.setTile(R.string.search_result_video_title);
        titleBar.setShowMoreOnClickListener(this);
        presenter = new VideoSearchPresenter(context, this);
        adapter = new VideoResultAdapter(context, this);
        if (mediaListView != null) {
            mediaListView.setAdapter(adapter);
            mediaListView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Only taps on the show-more view count. When expanded, a tap raises the adapter's limit;
        // otherwise it resets the limit to 3 and redraws the rows.
        if (titleBar.isShowMoreView(view)) {
            if (adapter == null) {
                return;
            }
            if (expanded) {
                adapter.increaseLimit();
            } else {
                adapter.setLimit(3);
                adapter.refreshDisplayItems();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (adapter == null) {
            return;
        }
        // Positions outside the adapter's range are ignored, and no click is logged for them.
        if (position >= 0 && position < adapter.getCount()) {
            MediaItem item = adapter.getItemAt(position);
            if (item != null) {
                // A failed start, such as no player for the type, is caught and ignored; the click
                // below is logged either way.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // The item's id is appended to the internal or external video collection URI;
                    // for example, an external item with id "7" gets that collection's URI
                    // followed by "/7".
                    intent.setDataAndType(Uri.withAppendedPath(item.isInternal ? MediaStore.Video.Media.INTERNAL_CONTENT_URI
                            : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, item.id), "video/*");
                    context.startActivity(intent);
                } catch (Exception e) {}
            }
            SearchReporter.logResultClick(String.valueOf(position), "ter_video", "ter_search_local");
        }
    }

    @Override
    public void onSearchResultsPublished(CharSequence query, List<MediaItem> videos) {
        // A null or empty list hides both the card and the title bar, but the listener is still
        // notified below.
        if (videos == null || videos.isEmpty()) {
            setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
            // items is created once and reused. Because the results are copied into it, later
            // changes to the caller's list don't reach the adapter.
            if (items == null) {
                items = new ArrayList<>();
            }
            items.clear();
            items.addAll(videos);
            adapter.setItems(items);
            SearchReporter.logSearchResultShow(
                    "ter_search_local", "ter_video", "ter_search_local");
        }
        notifyMatchingDegree(query, videos);
    }

    /**
     * Reports the fixed value 9995 whenever a listener is set, whatever the query or results are.
     */
    private void notifyMatchingDegree(CharSequence query, List<MediaItem> videos) {
        TextUtils.isEmpty(query);
        if (matchingListener != null) {
            matchingListener.onMatchingDegreeChanged(9995);
        }
    }

    @Override
    public void setOnMatchingDegreeChangedListener(OnMatchingDegreeChangedListener matchingDegreeChangedListener) {
        this.matchingListener = matchingDegreeChangedListener;
    }

    private long lastQueryTime = 0;

    /**
     * Stores the query time, then delegates to the presenter, which delivers results through the
     * listener callbacks.
     */
    public void search(String query) {
        lastQueryTime = System.currentTimeMillis();
        presenter.search(query);
    }

    public void setFromSource(String fromSource) {
            this.fromSource = fromSource;
    }

    /**
     * showAll and showLimited both show the control; they differ only in the rotation flag and the
     * value they give expanded.
     */
    private void showAll() {
        titleBar.showShowMore();
        titleBar.setShowMoreRotation(true);
        expanded = true;
    }

    private void showLimited() {
        titleBar.showShowMore();
        titleBar.setShowMoreRotation(false);
        expanded = false;
    }

    @Override
    public void onVideoResultCountChanged(int count, boolean overflow) {
        if (count <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        if (overflow) {
            showAll();
        } else {
            if (count > 3) {
                showLimited();
            } else {
                titleBar.hideShowMore();
            }
        }
    }
}
