/*
 * Keeps a separate header view drawn over an expandable list, showing the group that owns the
 * first visible row. Each scroll callback and each layout pass call updatePinnedHeader. It finds
 * that group and decides whether the header is hidden, fully shown, or being pushed up by the next
 * group's row. It then has the GroupAdapter fill the header for that group with an alpha, and
 * places the header through its Y coordinate. setAdapter must receive a GroupAdapter, and it must
 * be set before a scroll or layout reaches updatePinnedHeader with a header present, because the
 * update dereferences it.
 */
package com.selritec.clear.view.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import launcher.guide.GroupAdapter;

public class PinnedHeaderExpListView extends ExpandableListView {

    private OnScrollListener scrollListener = null;
    private View pinnedHeader;
    private boolean headerVisible;
    private int headerOffset = 0;
    private GroupAdapter groupAdapter;

    public PinnedHeaderExpListView(Context context) {
        super(context);
        initScrollListener();
    }

    public PinnedHeaderExpListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    public PinnedHeaderExpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    /**
     * The null check means only one listener is installed, even though every constructor calls
     * this; that listener forwards each scroll's first visible flat position to
     * updatePinnedHeader.
     */
    private void initScrollListener() {
        if (scrollListener == null) {
            scrollListener = new OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    updatePinnedHeader(firstVisibleItem, false);
                }
            };
            setOnScrollListener(scrollListener);
        }
    }

    //设置StickyHeader布局
    public void setPinnedHeaderView(View view) {
        pinnedHeader = view;
        if (pinnedHeader != null) {
            this.setFadingEdgeLength(0);
        }
        // Requesting layout leads to onLayout, which runs a first header update for the new view.
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast throws ClassCastException for any adapter that is not a GroupAdapter; the
        // pinned-header logic relies on its getGroupCount and configurePinnedHeader.
        groupAdapter = (GroupAdapter) adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Any exception from the superclass layout is caught and dropped, so the header update
        // below still runs after a failed layout.
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
        }
        if (pinnedHeader != null) {
            updatePinnedHeader(getFirstVisiblePosition(), true);
        }
    }

    /**
     * Will get the group position for the first visible child and use it to configure the pinned header view
     *
     * If the first visible item is the last one before the next group, the header is pushed up and faded out
     */
    public void updatePinnedHeader(int firstVisibleItem, boolean force) {
        // Converts the flat row index into a packed position and takes its group part, so a child
        // row maps to its parent group.
        final int groupPosition = getPackedPositionGroup(getExpandableListPosition(firstVisibleItem));
        if (pinnedHeader == null) {
            return;
        }
        //group itemclick listener
        pinnedHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // expandGroup returns false when the group is already expanded, so a click on the
                // header toggles it: expand if collapsed, otherwise collapse.
                if (!expandGroup(groupPosition)) {
                    collapseGroup(groupPosition);
                }
            }
        });

        // This is the flat index of the next group's header row; the -1 check below keeps type 2
        // from being chosen when no such index comes back.
        int nextPosition = getFlatListPosition(getPackedPositionForGroup(groupPosition + 1));
        // Type 0 hides the header when there are no groups or no valid first item. Type 2 is the
        // row directly above the next group's header, for example nextPosition 8 with
        // firstVisibleItem 7. Type 1 is every other case: a fully opaque header at offset 0.
        int type = groupAdapter.getGroupCount() == 0 || firstVisibleItem < 0 ? 0 : (nextPosition != -1 && firstVisibleItem == nextPosition - 1 ? 2 : 1);

        switch (type) {
            case 0:
                headerVisible = false;
                break;
            case 1:
                groupAdapter.configurePinnedHeader(pinnedHeader, groupPosition, 255);
                headerOffset = 0;
                headerVisible = true;
                break;
            case 2:
                View firstView = getChildAt(0);

                if (firstView == null) {
                    headerOffset = 0;
                    headerVisible = true;
                    break;
                }
                int bottom = firstView.getBottom();
                int headerHeight = pinnedHeader.getHeight();
                int offset = 0;
                int alpha = 255;
                // Once the top row's bottom edge rises above the header height, the header is
                // shifted up by the shortfall and faded in proportion. For example, bottom 30 and
                // height 40 give offset -10 and alpha 255*30/40 = 191 with integer division.
                if (bottom < headerHeight) {
                    offset = bottom - headerHeight;
                    alpha = (255 * (headerHeight + offset)) / headerHeight;
                }
                groupAdapter.configurePinnedHeader(pinnedHeader, groupPosition, alpha);

                if (pinnedHeader.getY() != offset) {
                    headerOffset = offset;
                }
                headerVisible = true;
                break;
        }
        // The header view's own visibility follows the flag.
        pinnedHeader.setVisibility(headerVisible ? View.VISIBLE : View.INVISIBLE);
        if (headerVisible) {
            // headerOffset is 0 or negative here, so the header sits at the list's top edge or is
            // moved up past it by that many pixels.
            pinnedHeader.setY(headerOffset);
            pinnedHeader.invalidate();
        }
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

}
