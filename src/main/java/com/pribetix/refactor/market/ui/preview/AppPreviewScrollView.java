/*
 * A horizontal scroller that gives up a drag once it already sits at the end being dragged toward,
 * so the gesture is not captured here. On ACTION_DOWN it records the first child's width and the
 * touch x. On ACTION_MOVE past the touch slop it compares the scroll position with that width; at
 * an edge it stores the edge in edgeState and declines to intercept. When content fits within the
 * view, it neither intercepts nor consumes the down. Up and cancel reset edgeState.
 */
package com.pribetix.refactor.market.ui.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

public class AppPreviewScrollView extends HorizontalScrollView {
    /**
     * 初始状态
     */
    private static final int EDGE_START = 1;
    /**
     * 在最左 边
     */
    private static final int EDGE_LEFT = 2;
    /**
     * 在最右边
     */
    private static final int EDGE_RIGHT = 3;
    /**
     * Width of the first child, captured on ACTION_DOWN; a value of 0 skips the edge checks.
     */
    private int mContentWidth;
    private int downX;
    private int touchSlop;
    /**
     * Starts at 1, the value of EDGE_START.
     */
    private int edgeState = 1;

    public AppPreviewScrollView(Context context) {
        super(context);
        init();
    }

    public AppPreviewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private boolean isContentWiderThanView() {
        return getChildCount() > 0 && getChildAt(0).getWidth() > getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                edgeState = EDGE_START;
                // Content that fits needs no scrolling, so the whole gesture is left uncaptured.
                if (!isContentWiderThanView()) {
                    return false;
                }
                mContentWidth = 0;
                if (getChildAt(0) != null) {
                    mContentWidth = getChildAt(0).getWidth();
                }
                downX = (int) ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                // A positive offset means the finger moved left, toward the content's right end.
                int offsetX = downX - moveX;
                if (Math.abs(offsetX) > touchSlop) {
                    if (offsetX > 0) {
                        if (mContentWidth > 0) {
                            // The visible end uses getRight, the view's right edge in its parent,
                            // rather than its width. Scroll 500, right 400 and content 900 give
                            // 900, which counts as the right edge.
                            int senceWidth = getScrollX() + getRight();
                            if (senceWidth >= mContentWidth) {
                                edgeState = EDGE_RIGHT;
                                return false;
                            }
                        }
                    } else {
                        if (mContentWidth > 0) {
                            int scrollX = getScrollX();
                            // At scrollX 0 a rightward drag cannot scroll further, so it is left
                            // uncaptured.
                            if (scrollX <= 0) {
                                edgeState = EDGE_LEFT;
                                return false;
                            }
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                edgeState = EDGE_START;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isContentWiderThanView()) {
                    return false;
                }
                if (getChildAt(0) != null) {
                    mContentWidth = getChildAt(0).getWidth();
                }
                // The down is declined when a stored edge still holds, so the touch is not
                // consumed here.
                if (edgeState == EDGE_RIGHT) {
                    if (mContentWidth > 0) {
                        int senceWidth = getScrollX() + getRight();
                        if (senceWidth >= mContentWidth) {
                            return false;
                        }
                    }
                } else if (edgeState == EDGE_LEFT) {
                    int scrollX = getScrollX();
                    if (scrollX == 0) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                edgeState = EDGE_START;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
