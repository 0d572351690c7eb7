package com.bellara.xallauncher.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items with the selected one in the middle. Dragging or flinging moves the
 * wheel; when it comes to rest on an item the listener is told which one is selected.
 */
public abstract class ScrollPickerView<T> extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final List<T> data = new ArrayList<>();
    private int selectedPosition;
    /**
     * How far the wheel is moved away from the selected item, in pixels; positive when it is
     * moved down towards the earlier items.
     */
    private float moveLength;
    private float lastTouchY;
    private VelocityTracker velocityTracker;
    private final Scroller scroller;
    private final int minFlingVelocity;
    private int lastScrollerY;
    private ValueAnimator settleAnimator;
    private OnSelectedListener listener;

    public ScrollPickerView(Context context) {
        this(context, null);
    }

    public ScrollPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    /**
     * Replaces the items. The selection is kept when it is still in range, else the first item is
     * selected.
     */
    public void setData(List<T> newData) {
        data.clear();
        if (newData != null) {
            data.addAll(newData);
        }
        if (selectedPosition >= data.size()) {
            selectedPosition = 0;
        }
        moveLength = 0;
        invalidate();
    }

    /**
     * Selects an item without telling the listener. Out-of-range positions are ignored.
     */
    public void setSelectedPosition(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        stopMoving();
        selectedPosition = position;
        moveLength = 0;
        invalidate();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    protected int getItemHeight() {
        return getHeight() / VISIBLE_ITEMS;
    }

    /**
     * Draws one item. relative is the item's place counted from the middle row (negative above),
     * top is the top of its row in pixels, already moved by moveLength.
     */
    protected abstract void drawItem(Canvas canvas, List<T> data, int position, int relative,
                                     float moveLength, float top);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        if (data.isEmpty() || itemHeight <= 0) {
            return;
        }
        int center = VISIBLE_ITEMS / 2;
        for (int relative = -center - 1; relative <= center + 1; relative++) {
            int position = selectedPosition + relative;
            if (position < 0 || position >= data.size()) {
                continue;
            }
            float top = (center + relative) * itemHeight + moveLength;
            drawItem(canvas, data, position, relative, moveLength, top);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty() || getItemHeight() <= 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopMoving();
                lastTouchY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - lastTouchY);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000);
                int velocityY = (int) velocityTracker.getYVelocity();
                recycleVelocityTracker();
                if (Math.abs(velocityY) < minFlingVelocity) {
                    settle();
                } else {
                    lastScrollerY = 0;
                    scroller.fling(0, 0, 0, velocityY, 0, 0,
                            -getItemHeight() * data.size(), getItemHeight() * data.size());
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                settle();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            boolean moved = moveBy(y - lastScrollerY);
            lastScrollerY = y;
            if (!moved) {
                scroller.forceFinished(true);
            }
            if (scroller.isFinished()) {
                settle();
            } else {
                invalidate();
            }
        } else {
            settle();
        }
    }

    /**
     * Moves the wheel, changing the selected item each time the wheel passes half an item.
     * Returns false once the wheel is held at either end.
     */
    private boolean moveBy(float dy) {
        int itemHeight = getItemHeight();
        moveLength += dy;
        while (moveLength > itemHeight / 2f && selectedPosition > 0) {
            selectedPosition--;
            moveLength -= itemHeight;
        }
        while (moveLength < -itemHeight / 2f && selectedPosition < data.size() - 1) {
            selectedPosition++;
            moveLength += itemHeight;
        }
        boolean moved = true;
        if (selectedPosition == 0 && moveLength > 0) {
            moveLength = 0;
            moved = false;
        } else if (selectedPosition == data.size() - 1 && moveLength < 0) {
            moveLength = 0;
            moved = false;
        }
        invalidate();
        return moved;
    }

    /**
     * Brings the selected item back to the middle and then tells the listener.
     */
    private void settle() {
        if (settleAnimator != null && settleAnimator.isRunning()) {
            return;
        }
        settleAnimator = ValueAnimator.ofFloat(moveLength, 0f);
        settleAnimator.setDuration(150);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveLength = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.onSelected(ScrollPickerView.this, selectedPosition);
                }
            }
        });
        settleAnimator.start();
    }

    private void stopMoving() {
        scroller.forceFinished(true);
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public interface OnSelectedListener {
        void onSelected(ScrollPickerView scrollPickerView, int position);
    }
}
