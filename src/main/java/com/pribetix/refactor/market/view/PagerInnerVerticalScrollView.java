/*
 * A vertical ScrollView for use inside a horizontally moving parent. While the drag so far is
 * mostly sideways, it refuses to intercept touches, so it does not claim the gesture. Otherwise it
 * uses ScrollView's normal interception.
 */
package com.pribetix.refactor.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PagerInnerVerticalScrollView extends ScrollView {

    public PagerInnerVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public PagerInnerVerticalScrollView(Context context){
    	super(context);
    }

    private int horizontalDistance = 0;
    private int verticalDistance = 0;
    private int lastX, lastY;
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // reset the accumulated distances at the start of each gesture
            horizontalDistance = 0;
            verticalDistance = 0;
            lastX = (int) event.getX();
            lastY = (int) event.getY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Absolute steps add up over the gesture, so 30px right then 30px left counts as 60,
            // not 0. E.g. moves of (+10,+3) then (+8,-4) total 18 horizontal against 7 vertical,
            // so interception is refused.
            horizontalDistance = horizontalDistance + Math.abs(x - lastX);
            verticalDistance = verticalDistance + Math.abs(y - lastY);
            lastX = x;
            lastY = y;
            // mostly horizontal drags are left to the parent
            if (horizontalDistance > verticalDistance) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

}
