/*
 * Lays out one horizontally scrollable contact row: a title text, then a row of icon views and,
 * when there are more than two icons, an arrow that toggles the row between its start and its
 * scrolled-to-end position. setTitle and setItemClick store values that setViews reads when it
 * rebuilds the inner layout, so they must be called first. setViews computes maxScrollX, the
 * furthest offset the row snaps to. The touch listener snaps a released swipe to 0 or maxScrollX,
 * and the scroll listener turns each offset into the arrow's rotation and forwards it to an
 * optional ContactItemScrollChangeListener. A touch that reaches this frame's own onTouchEvent
 * scrolls the row back to the start.
 */
package com.bellara.search.main.contactn.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import launcher.guide.R;
import launcher.guide.ScreenUtils2;

public class SearchContactItemView extends FrameLayout {
    private SearchHorizontalScrollView scrollView;
    private TextView photoTitleView;
    private ImageView photoView;
    private FrameLayout scrollInnerLayout;

    private ImageView arrowView;

    private boolean expanded;

    /**
     * Right-most scroll offset the row snaps to. It is computed by setViews only when it gets more
     * than two views, and setArrowRotation divides by it.
     */
    private int maxScrollX;

    /**
     * Pixel sizes read once in init; all the layout math in setViews and addItemViews is built
     * from them. basePadding is zero here, so its terms drop out of every width.
     */
    private int screenWidth;
    private int iconSize;
    private int titleMargin;
    private int basePadding;

    private int toolPadding;

    private String title;

    private View dividerView;

    private View photoContainer;

    private int scrollOffset;

    private OnClickListener itemClickListener;

    /**
     * Receives every scroll offset change of the row, after the arrow rotation and the end checks
     * have run.
     */
    public interface ContactItemScrollChangeListener {
        void onItemScrolled(SearchContactItemView contactItem, int scrollX, int scrollY, int offset);
    }

    private ContactItemScrollChangeListener scrollChangeListener;

    public SearchContactItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    private void init(final Context context) {
        screenWidth = ScreenUtils2.getScreenSize(context).x;
        iconSize = getResources().getDimensionPixelOffset(R.dimen.search_contact_icon_size);
        titleMargin = getResources().getDimensionPixelOffset(R.dimen.search_card_title_margin);
        basePadding =  
                0;
        toolPadding = getResources().getDimensionPixelOffset(R.dimen.search_contact_tool_padding);

        // Inflating with attachToRoot true returns this frame itself, so each lookup below
        // searches the inflated tree.
        final View rootView = LayoutInflater.from(getContext()).inflate(R.layout.search_contact_scroll_view, this, true);
        scrollInnerLayout = rootView.findViewById(R.id.scroll_inner);
        photoView = rootView.findViewById(R.id.photo);
        photoTitleView = rootView.findViewById(R.id.photo_title);
        scrollView = rootView.findViewById(R.id.scroll_view);
        dividerView = findViewById(R.id.divider_view);
        photoContainer = findViewById(R.id.photo_container);
        scrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        // Snap to either end depending on the swipe distance
                        if (touchDownX != -1 && scrollView != null) {
                            final int touchUpX = (int) event.getX();
                            // diff is positive when the finger moved left. With iconSize 100, diff
                            // 80 or diff -30 snaps to maxScrollX, diff -80 or diff 30 snaps to 0,
                            // and diff 0 or exactly plus or minus 50 leaves the row where it
                            // stopped; past maxScrollX nothing snaps.
                            final int diff = touchDownX - touchUpX;
                            final int sx = scrollView.getScrollX();
                            if (((sx <= maxScrollX) && (diff > iconSize / 2))
                                    || ((diff < 0) && (diff > -iconSize / 2) && (sx <= maxScrollX))) {
                                scrollView.smoothScrollTo(maxScrollX, 0);
                            } else if (((sx <= maxScrollX) && (diff < -iconSize / 2))
                                    || ((sx <= maxScrollX) && (sx >= 0) && (diff < iconSize / 2) && (diff > 0))) {
                                scrollView.smoothScrollTo(0, 0);
                            }
                        }
                        // Reset so the next gesture records a fresh start point on its first move.
                        touchDownX = -1;
                    }
                    // Returning true consumes the up event, so the scroll view's own onTouchEvent
                    // never receives it.
                    return true;
                    case MotionEvent.ACTION_MOVE: {
                        // The start point comes from the first move event, not the down event;
                        // touchDownX stays -1 until then, and the up branch skips snapping if it
                        // was never set.
                        if (touchDownX == -1) {
                            touchDownX = (int) event.getX();
                        }
                    }
                    default:
                        break;
                }
                // Returning false for move and every other action lets the scroll view handle the
                // event normally.
                return false;
            }
        });
        scrollView.setScrollViewListener(new SearchHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(final SearchHorizontalScrollView scrollView, final int scrollX, final int scrollY, final int oldX,
                    final int oldY) {
                // Runs for every offset, including those produced by smoothScrollTo, so the arrow
                // turns while a snap animates.
                setArrowRotation(scrollX);
                if (scrollX <= 0) {
                    onScrollToStart();
                } else if (scrollX >= maxScrollX) {
                    onScrollToEnd();
                }

                if (scrollChangeListener != null) {
                    scrollChangeListener.onItemScrolled(SearchContactItemView.this, scrollX, scrollY, scrollOffset);
                }
            }
        });
    }

    /**
     * -1 means no move has been seen yet in the current gesture.
     */
    private int touchDownX = -1;

    private void onScrollToStart() {
        expanded = false;
    }

    private void onScrollToEnd() {
        expanded = false;
    }

    /**
     * Maps the offset to 180 degrees at the start and 0 at maxScrollX. With maxScrollX 300 and
     * scrollX 150, progress is 0.5 and the arrow turns 90 degrees. Negative offsets are clamped to
     * 0 and give 180, and offsets past maxScrollX give 0.
     */
    private void setArrowRotation(final int scrollX) {
        if (arrowView != null) {
            int mScrollX = scrollX;
            if (mScrollX <= 0) {
                mScrollX = 0;
            }
            if (mScrollX <= maxScrollX) {
                final float progress = 1 - ((float) mScrollX) * 1 / ((float) maxScrollX);
                if (progress > 0 && progress < 1) {
                    arrowView.setRotation(progress * 180);
                } else if (mScrollX <= 0) {
                    arrowView.setRotation(180);
                } else {
                    arrowView.setRotation(0);
                }
            } else {
                arrowView.setRotation(0);
            }
        }
    }

    /**
     * Clears the inner layout and rebuilds it from the list. It then sets maxScrollX to the
     * smaller of two widths: the icons beyond the first two, and the space left after the title
     * column. Example with screenWidth 1080, iconSize 100 and titleMargin 20: totalWidth is 1080 -
     * 100 - 300 - 60 = 620. Five icons give 100 * 3 = 300, so maxScrollX is 300, while ten icons
     * give 800, which is capped at 620. With two or fewer views maxScrollX is not recomputed.
     */
    public void setViews(final List<ImageView> list) {
        if (scrollInnerLayout != null) {
            scrollInnerLayout.removeAllViews();
        }
        if (list != null) {
            addItemViews(list);
            final int count = list.size();
            if (count > 2) {
                final int totalWidth = screenWidth - iconSize - basePadding * 2 - iconSize * 3 - titleMargin * 3;
                final int scrollToLeft = iconSize * (count - 2);
                maxScrollX = scrollToLeft > totalWidth ? totalWidth : scrollToLeft;
            }
        }
    }

    private Context context;

    /**
     * Places the children by absolute left margins inside one FrameLayout. The three cases differ
     * only in where the first icon starts and how wide the title is. With more than two icons, a
     * three-icon-wide area holds the arrow and the first two icons. With one or two, the icons end
     * flush at the right. With none, the title takes almost the whole row.
     */
    private void addItemViews(final List<ImageView> list) {
        if (list == null) {
            return;
        }
        final int listSize = list.size();
        final int arrowWidth = iconSize * 3;
        int arrowLeftMargin = 0;
        int startLeftMargin = 0;
        int itemWidth = 0;
        if (listSize > 2) {
            // With screenWidth 1080, iconSize 100, titleMargin 20 and toolPadding 10, the arrow's
            // left margin is 1080 - 100 - 40 - 300 = 640, the first icon starts at 740, and the
            // title is 1080 - 100 - 300 - 40 - 20 = 620 wide.
            startLeftMargin = screenWidth - iconSize - titleMargin * 2 - basePadding * 2 - arrowWidth;
            arrowLeftMargin = startLeftMargin;
            startLeftMargin += iconSize;
            itemWidth = screenWidth - iconSize - arrowWidth - titleMargin * 2 - basePadding * 2 - toolPadding * 2;

            arrowView = new ImageView(context);
            final FrameLayout.LayoutParams tempContainerLp = new FrameLayout.LayoutParams(iconSize, iconSize);
            tempContainerLp.leftMargin = arrowLeftMargin;
            tempContainerLp.gravity = Gravity.CENTER_VERTICAL;
            scrollInnerLayout.addView(arrowView, tempContainerLp);
            final Resources res = getResources();
            final Drawable drawable = res.getDrawable(R.drawable.search_contact_right_arrow);
            if (drawable != null) {
                drawable.setColorFilter(res.getColor(R.color.color_alpha_white), PorterDuff.Mode.SRC_IN);
            }
            arrowView.setImageDrawable(drawable);
            // The arrow's first rotation follows the current offset: 0 when the row is already
            // scrolled, otherwise 180.
            if (scrollView != null) {
                if (scrollView.getScrollX() > 0) {
                    arrowView.setRotation(0);
                } else {
                    arrowView.setRotation(180);
                }
            } else {
                arrowView.setRotation(180);
            }
            arrowView.setPadding(toolPadding, toolPadding, toolPadding, toolPadding);

            // Toggles between the two ends. The rotation is set at once, and the scroll listener
            // then keeps adjusting it while the smooth scroll runs.
            arrowView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (scrollView != null) {
                        if (scrollView.getScrollX() > 0) {
                            scrollView.smoothScrollTo(0, 0);
                            SearchContactItemView.this.arrowView.setRotation(180);
                            expanded = true;
                        } else {
                            scrollView.smoothScrollTo(maxScrollX, 0);
                            SearchContactItemView.this.arrowView.setRotation(0);
                            expanded = true;
                        }
                    }
                }
            });
        } else if (listSize > 0) {
            // One or two icons end flush at the right; with iconSize 100, screenWidth 1080,
            // titleMargin 20 and two icons they start at 1080 - 100 - 40 - 200 = 740.
            final int allItemsWidth = iconSize * listSize;
            startLeftMargin = screenWidth - iconSize - titleMargin * 2 - basePadding * 2 - allItemsWidth;
            itemWidth = screenWidth - iconSize - allItemsWidth - titleMargin * 2 - basePadding * 2 - toolPadding * 2;
        } else {
            startLeftMargin = 0;
            itemWidth = screenWidth - iconSize - titleMargin - basePadding * 2;
        }

        final TextView textView = new TextView(context);
        final FrameLayout.LayoutParams textViewLayoutParams = new FrameLayout.LayoutParams(itemWidth, FrameLayout.LayoutParams.MATCH_PARENT);
        textViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        textViewLayoutParams.leftMargin = titleMargin;
        textView.setLayoutParams(textViewLayoutParams);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            textView.setText(title);
        } else {
            textView.setText("");
        }
        // Inserted at index 0 so the title is the first child and is drawn beneath the arrow and
        // the icons.
        scrollInnerLayout.addView(textView, 0, textViewLayoutParams);
        // The click listener is read only here, so a listener set after setViews reaches neither
        // the title nor the photo container.
        if (itemClickListener != null) {
            textView.setOnClickListener(itemClickListener);
            if (photoContainer != null) {
                photoContainer.setOnClickListener(itemClickListener);
            }
        }

        // Null entries are skipped without advancing the margin, so they leave no gap between
        // icons.
        for (final ImageView child : list) {
            if (child == null) {
                continue;
            }
            final FrameLayout.LayoutParams tempContainerLp = new FrameLayout.LayoutParams(iconSize, iconSize);
            tempContainerLp.gravity = Gravity.CENTER_VERTICAL;
            tempContainerLp.leftMargin = startLeftMargin;
            scrollInnerLayout.addView(child, tempContainerLp);
            child.setPadding(toolPadding, toolPadding, toolPadding, toolPadding);
            startLeftMargin += iconSize;
        }

        invalidate();
    }

    /**
     * The row's text; like the click listener, it must be set before setViews.
     */
    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * A null listener is ignored, so once a listener is set it cannot be cleared through this
     * method.
     */
    public void setItemClick(final OnClickListener click) {
        if (click != null) {
            itemClickListener = click;
        }
    }

    public void setContactItemScrollChangeListener(final ContactItemScrollChangeListener scrollListener) {
        scrollChangeListener = scrollListener;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Any touch that reaches this frame's own handler schedules a jump back to offset 0;
        // posting runs the jump after the current event has been handled.
        if (scrollView != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, 0);
                }
            });
        }
        return super.onTouchEvent(event);
    }
}
