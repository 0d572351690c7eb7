package com.bellara.project_xal.launcher.forcetouch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The column of the force-touch menu's options. Its width may be fixed, when the space beside the
 * icon is narrower than the menu.
 */
public class ForceTouchMenuContainer extends LinearLayout {
    private int fixedWidth;

    public ForceTouchMenuContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lays the menu out this wide from now on.
     */
    public void setFixedWidth(int width) {
        fixedWidth = width;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fixedWidth > 0) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(fixedWidth, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
