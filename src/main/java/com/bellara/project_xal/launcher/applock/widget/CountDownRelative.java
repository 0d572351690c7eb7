/*
 * RelativeLayout that records the width and height of its content area, its size minus padding,
 * each time its size changes; both stay 0 until the first size change, and a width of 400 with 20
 * px padding on each side stores 360.
 */
package com.bellara.project_xal.launcher.applock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 记录去掉内边距后自身宽高的RelativeLayout
 */
public class CountDownRelative extends RelativeLayout {
    private int count_width;
    private int count_height;
    public CountDownRelative(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CountDownRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        count_width = w - this.getPaddingLeft() - this.getPaddingRight();
        count_height = h - this.getPaddingTop() - this.getPaddingBottom();
    }

    public int getCountWidth() {
        return count_width;
    }

    public int getCountHeight() {
        return count_height;
    }
}
