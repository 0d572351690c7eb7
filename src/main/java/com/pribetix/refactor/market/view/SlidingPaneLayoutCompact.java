/*
 * Stacks a pane and a content view at the origin and opens the pane by shifting the content right.
 * The last child is the content and the first is the pane. The open flag becomes the content's
 * translationX, animated in setOpen and set directly after each layout. onInterceptTouchEvent
 * claims a mostly horizontal drag past the touch slop that no child under the finger can scroll,
 * and onTouchEvent then opens or closes when the finger lifts.
 */
package com.pribetix.refactor.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two children side by side: the first is a pane that the second (the content) covers while the
 * pane is closed. Opening slides the content to the right by the pane's width; dragging the content
 * sideways opens or closes it, unless a child under the finger can scroll that way itself.
 */
public class SlidingPaneLayoutCompact extends ViewGroup {
    private final int touchSlop;
    private boolean open;
    private float downX;
    private float downY;
    /**
     * True once the intercept has claimed the gesture; reset on each down and on up or cancel.
     */
    private boolean dragging;

    public SlidingPaneLayoutCompact(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingPaneLayoutCompact(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isOpen() {
        return open;
    }

    public boolean openPane() {
        return setOpen(true);
    }

    public boolean closePane() {
        return setOpen(false);
    }

    private boolean setOpen(boolean open) {
        View content = getContent();
        // With fewer than two children there is no pane, so the open flag is left as it was and
        // false is returned.
        if (content == null || getChildCount() < 2) {
            return false;
        }
        this.open = open;
        // The content slides by the pane's measured width: a 240px pane moves it to x = 240 over
        // 200ms, and closing returns it to 0.
        float offset = open ? getChildAt(0).getMeasuredWidth() : 0;
        content.animate().translationX(offset).setDuration(200).start();
        return true;
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The pane keeps its own layout width, resolved against this view's width spec, while
            // every other child gets exactly the full width; all children get the full height.
            int childWidth = i == 0 && getChildCount() > 1
                    ? getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            child.measure(childWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
        View content = getContent();
        if (content != null && getChildCount() > 1) {
            // Reapplies the offset without animation, so after a relayout or a change in the
            // pane's width the content sits where the open flag says.
            content.setTranslationX(open ? getChildAt(0).getMeasuredWidth() : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // With a touch slop of 16, a move of dx 20 and dy 5 is claimed unless a child
                // under the finger can scroll; checkV false leaves the content itself out.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                        && !canScroll(getContent(), false, (int) dx, (int) ev.getX(), (int) ev.getY())) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the distance from down to lift counts, so the content does not follow the
                // finger; a lift more than the slop to the right opens the pane, and one to the
                // left closes it.
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop) {
                    setOpen(dx > 0);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * Whether v (when checkV) or one of its children under (x, y), in v's parent's coordinates,
     * can scroll horizontally by dx.
     */
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v == null) {
            return false;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int scrollX = v.getScrollX();
            int scrollY = v.getScrollY();
            // Converts the point into v's coordinates by taking away its position and slide offset
            // and adding its scroll, then tries the topmost child first.
            int localX = x - v.getLeft() - (int) v.getTranslationX();
            int localY = y - v.getTop();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (localX + scrollX >= child.getLeft() && localX + scrollX < child.getRight()
                        && localY + scrollY >= child.getTop() && localY + scrollY < child.getBottom()
                        && canScroll(child, true, dx, localX + scrollX, localY + scrollY)) {
                    return true;
                }
            }
        }
        // canScrollHorizontally(-dx) asks whether v can scroll against the finger: a right drag of
        // dx 30 asks whether it can scroll left.
        return checkV && v.canScrollHorizontally(-dx);
    }
}
