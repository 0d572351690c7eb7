/*
 * A ViewPager that, while its first page is showing, declines to intercept rightward drags, so
 * child views get those touches instead of the pager. It also catches IllegalArgumentException
 * from the framework's touch handling and reports the event as unhandled. ACTION_DOWN records the
 * start point, and ACTION_MOVE and ACTION_UP compare against it. All other cases, and every page
 * but the first, fall through to the normal ViewPager behaviour.
 */
package com.velsania.incubator.news.photo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class LeftViewPager extends ViewPager
{
    /**
     * swipe threshold
     */
    private final int swipeThreshold = 350;
    /**
     * swipe distance horizontal
     */
    private float deltaX;
    /**
     * swipe distance vertical
     */
    private float deltaY;
    /**
     * x position on action down
     */
    private float downX;
    /**
     * y position on action down
     */
    private float downY;
    /**
     * x position on the latest move or up event
     */
    private float upX;
    /**
     * y position on the latest move or up event
     */
    private float upY;

    public LeftViewPager(Context context)
    {
        super(context);
    }

    public LeftViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        try
        {
            return super.onTouchEvent(event);
        }
        catch (IllegalArgumentException e)
        {
            // The exception is logged but not rethrown.
            e.printStackTrace();
        }


        // Reached only after the caught exception, so the gesture counts as not consumed.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        try
        {
            // Pages after the first are never filtered, so the pager intercepts swipes there as
            // usual.
            if (getCurrentItem() == 0) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        // Clears the distances from the previous gesture so a new gesture starts
                        // from zero.
                        deltaX = 0;
                        deltaY = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        upX = event.getX();
                        upY = event.getY();
                        // Any move to the right of the down point skips super for this event. For
                        // example, downX 100 and upX 120 returns false, so the pager does not
                        // start dragging on that move.
                        if (upX > downX) {
                            return false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = event.getX();
                        upY = event.getY();
                        // Distances are absolute, so direction is judged separately by comparing
                        // upX with downX.
                        deltaX = Math.abs(upX - downX);
                        deltaY = Math.abs(upY - downY);
                        // For example, downX 50 and upX 450 give deltaX 400, which is over 350 and
                        // rightward, so the release is not intercepted. A rightward release of 300
                        // px still reaches super.
                        if (deltaX > swipeThreshold && upX > downX) { return false; }
                        break;
                    default:
                        break;
                }
            }

            return super.onInterceptTouchEvent(event);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }

        return false;
    }
}
