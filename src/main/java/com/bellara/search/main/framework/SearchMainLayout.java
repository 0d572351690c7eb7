/*
 * A root LinearLayout that lets one callback see input before its children do. Back-key down and
 * up events are offered to the callback and are swallowed when it returns true, and every touch is
 * offered first through onTouchIntercept. With no callback, or when the callback declines, events
 * follow normal dispatch.
 */
package com.bellara.search.main.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SearchMainLayout extends LinearLayout {

    public interface KeyEventCallback {
        boolean onTouchIntercept(MotionEvent ev);

        boolean onKeyUp();

        boolean onKeyDown();
    }

    private KeyEventCallback keyEventCallback;

    public SearchMainLayout(final Context context) {
        this(context, null);
    }

    public SearchMainLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SearchMainLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        if (keyEventCallback != null) {
            boolean consume = false;
            final int keyCode = event.getKeyCode();
            final int action = event.getAction();
            // Only the back key is offered. Other keys, and back actions other than down and up,
            // go straight to normal dispatch.
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                if (KeyEvent.ACTION_UP == action) {
                    consume = keyEventCallback.onKeyUp();
                } else if (action == KeyEvent.ACTION_DOWN) {
                    consume = keyEventCallback.onKeyDown();
                }
            }

            if (consume) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // A true result stops the touch before any child, including a focused input, sees it.
        if (keyEventCallback != null && keyEventCallback.onTouchIntercept(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setKeyEventUpCallBack(final KeyEventCallback keyEventCallBack) {
        keyEventCallback = keyEventCallBack;
    }
}
