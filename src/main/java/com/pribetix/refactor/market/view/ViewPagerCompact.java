package com.pribetix.refactor.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that survives the touch bug of some devices (an IllegalArgumentException such as
 * "pointerIndex out of range" from a multi-touch gesture): the error goes to the error handler and
 * the event is dropped instead of crashing the app.
 */
public class ViewPagerCompact extends ViewPager {

    public interface ErrorHandler {
        void onError(Context context, IllegalArgumentException e);
    }

    private ErrorHandler errorHandler;

    public ViewPagerCompact(Context context) {
        super(context);
    }

    public ViewPagerCompact(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWorkaroundListener(ErrorHandler handler) {
        errorHandler = handler;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            report(e);
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            report(e);
            return false;
        }
    }

    /**
     * Whether v, or a child of it under (x, y), can scroll horizontally by dx; checkV includes v
     * itself.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        return super.canScroll(v, checkV, dx, x, y);
    }

    private void report(IllegalArgumentException e) {
        if (errorHandler == null) {
            throw e;
        }
        errorHandler.onError(getContext(), e);
    }
}
