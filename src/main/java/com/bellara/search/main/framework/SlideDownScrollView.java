/*
 * ScrollView that reports, at the end of each touch gesture, whether the finger moved down more
 * than 50 pixels while the content was scrolled to the top. ACTION_DOWN records the start point
 * and whether the scroll offset is zero; ACTION_MOVE keeps moving the start point with the finger
 * until the content reaches the top, so only the drag made at the top counts; ACTION_UP reports to
 * the listener and clears the flags. Every event is still passed on to ScrollView, so normal
 * scrolling is unchanged.
 */
package com.bellara.search.main.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class SlideDownScrollView extends ScrollView {
    private float mDownY;
    private float mLastY;
    private boolean mAtTop;
    private boolean mLocked;
    private OnSlideDownListener mListener;


    public SlideDownScrollView(Context context) {
        super(context);
    }

    public SlideDownScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideDownScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //必须要有且只有一个child
        int childCount = getChildCount();
        if (childCount != 1) {
            throw new RuntimeException(getClass().getSimpleName() + ":must only have one child view!");
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLocked = isLocked();
                mAtTop = isAtTop();

                mDownY = ev.getY();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Example: anchored at y=100 with the last move at y=180 gives 80 > 50, so true;
                // exactly 50, or any upward drag, gives false.
                boolean isSlidedDown = mLastY - mDownY > 50;
                if (null != mListener) {
                    mListener.onSlide(isSlidedDown);
                }

                mLocked = false;
                mAtTop = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once at the top, only mLastY follows the finger and mDownY stays as the anchor.
                if (mLocked || mAtTop) {
                    mLastY = ev.getY();
                    break;
                } else {
                    // While the content is not at the top the anchor follows the finger, so the
                    // distance spent scrolling back up is not counted; if the top is reached at
                    // y=300 and the finger lifts at y=340, 40 is measured.
                    mDownY = ev.getY();
                    mAtTop = isAtTop();
                    mLastY = ev.getY();
                }
                break;
            default:
                break;

        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isLocked() {
        return false;
    }

    private boolean isAtTop() {
        // A scroll offset of zero means the content is showing its first pixel.
        return getScrollY() == 0;
    }

    public void setOnSlideDownListener(OnSlideDownListener l) {
        this.mListener = l;
    }


    public interface OnSlideDownListener {
        /**
         * @param isSlidedDown true if scrollview slide down beyond the threshold
         */
        void onSlide(boolean isSlidedDown);
    }
}
