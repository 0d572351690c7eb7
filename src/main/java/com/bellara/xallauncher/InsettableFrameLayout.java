package com.bellara.xallauncher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * A frame that keeps its children clear of the system bars: the window's insets are added to each
 * child's margins (and taken off again when they change).
 */
public class InsettableFrameLayout extends FrameLayout {
    protected final Rect insets = new Rect();

    public InsettableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Rect getInsets() {
        return insets;
    }

    /**
     * Moves the child's margins from the old insets to the new ones.
     */
    public void applyInsets(View child, Rect newInsets, Rect oldInsets) {
        if (child == null || !(child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        lp.topMargin += newInsets.top - oldInsets.top;
        lp.leftMargin += newInsets.left - oldInsets.left;
        lp.rightMargin += newInsets.right - oldInsets.right;
        lp.bottomMargin += newInsets.bottom - oldInsets.bottom;
        child.setLayoutParams(lp);
    }

    public void setInsets(Rect newInsets) {
        if (insets.equals(newInsets)) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            applyInsets(getChildAt(i), newInsets, insets);
        }
        insets.set(newInsets);
    }

    /**
     * The children are moved clear of the bars here, so the insets stop at this frame.
     */
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        setInsets(new Rect(windowInsets.getSystemWindowInsetLeft(),
                windowInsets.getSystemWindowInsetTop(), windowInsets.getSystemWindowInsetRight(),
                windowInsets.getSystemWindowInsetBottom()));
        return windowInsets.consumeSystemWindowInsets();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        applyInsets(child, insets, new Rect());
    }
}
