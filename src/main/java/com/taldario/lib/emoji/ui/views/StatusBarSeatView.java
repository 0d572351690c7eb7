/*
 * Blank spacer that measures itself to the status bar height and hides itself below API 19.
 */
package com.taldario.lib.emoji.ui.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import launcher.guide.DensityUtils;

public class StatusBarSeatView extends View {

    /**
     * Shared by all instances and fetched once; a result of 0 is fetched again on each later
     * measure.
     */
    private static int statusBarHeight;

    public StatusBarSeatView(Context context) {
        super(context);
    }

    public StatusBarSeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarSeatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (statusBarHeight == 0) {
            statusBarHeight = DensityUtils.getStatusBarHeight(getContext());
        }

        // With a known height the view is exactly that tall; otherwise the parent's height spec is
        // used unchanged.
        super.onMeasure(widthMeasureSpec,
            statusBarHeight != 0 ? MeasureSpec.makeMeasureSpec(statusBarHeight, MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Below KitKat the view turns itself GONE after layout, so it takes no space from the next
        // layout pass on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (getVisibility() != GONE) {
                setVisibility(GONE);
            }
        }
    }
}
