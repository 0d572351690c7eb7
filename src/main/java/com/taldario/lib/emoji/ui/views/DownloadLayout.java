/*
 * Once setChildView has been called, every touch is forwarded to that one view, with its
 * coordinates scaled from this layout's size to the child's size. Before that, touches go through
 * normal dispatch.
 */
package com.taldario.lib.emoji.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class DownloadLayout extends LinearLayout {

    private View childView;

    public DownloadLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setChildView(View childView) {
        this.childView = childView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        MotionEvent reMotionEvent = ev;
        if (childView != null) {
            float x = ev.getX();
            float y = ev.getY();

            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            if (width > 0) {
                // Scales proportionally: with this layout 200 px wide and the child 100 px wide, a
                // touch at x = 50 reaches the child at x = 25. A zero size skips scaling and keeps
                // the raw value.
                x = ev.getX() / width * childView.getWidth();
            }
            if (height > 0) {
                y = ev.getY() / getHeight() * childView.getHeight();
            }
            // The copy carries a single pointer with the original times, action and meta state. It
            // is recycled after dispatch because obtain took it from the pool, and the child's
            // handled result is returned.
            reMotionEvent = MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), ev.getAction(), x, y, ev.getMetaState());
            boolean handled = childView.dispatchTouchEvent(reMotionEvent);
            reMotionEvent.recycle();
            return handled;
        }
        return super.dispatchTouchEvent(ev);
    }

}
