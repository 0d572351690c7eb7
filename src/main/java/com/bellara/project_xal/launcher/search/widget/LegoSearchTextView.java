/*
 * A text view that reports its pressed state to an optional PressedListener whenever its drawable
 * state changes; LegoSearchBar uses this to swap a background.
 */
package com.bellara.project_xal.launcher.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LegoSearchTextView extends TextView {

    private PressedListener pressedListener;

    public LegoSearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Being clickable lets the view enter the pressed state on touch, which
        // drawableStateChanged then reports.
        setClickable(true);
    }

    public LegoSearchTextView(Context context) {
        super(context);
        setWillNotDraw(false);
        setClickable(true);

    }

    @Override
    protected void drawableStateChanged() {
        // The listener is called on every drawable state change, not only when pressed changes, so
        // it can receive the same value several times. It runs before super updates the drawables.
        boolean pressed = isPressed();
        if (pressed) {
            if (null != pressedListener) {
                pressedListener.onPressedChanged(true);
            }
        } else {
            if (null != pressedListener) {
                pressedListener.onPressedChanged(false);
            }

        }
        super.drawableStateChanged();
    }

    public void setPressedListener(PressedListener pressedListener) {
        this.pressedListener = pressedListener;
    }

    public void clearPressedListener() {
        this.pressedListener = null;
    }

    public interface PressedListener {
        void onPressedChanged(boolean isPressed);
    }

}
