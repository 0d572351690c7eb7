/*
 * Draws a row of page dots, each a 16dp square image, where the dot at selectIndex shows the
 * current drawable and new dots start with the default one. setIndicatorNum sets the count and
 * setSelectIndicatorIndex moves the selection, and both end in refreshIndicators. That method
 * first grows or shrinks the child list to match number, then repaints each dot. The first
 * positive count selects index 0 without the pop-in animation that later selection changes play.
 */
package com.pribetix.refactor.market.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import launcher.guide.AppResources;
import launcher.guide.UiUtils;

public class PageIndicatorWidget extends LinearLayout {
    private Context context;
    
    private Drawable defaultDrawable;
    private Drawable currentDrawable;
    private Drawable addDrawable;

    private int itemSize;
    /**
     * The page count that refreshIndicators brings the child count up or down to; clearIndicators
     * resets it to 0.
     */
    private int number;
    private int     selectIndex     = -2; // -2:serve as flag in init; >=0 a item
                                          // is selected
    private int addIndex = -2;
    /**
     * True only during the setIndicatorNum call that first picks index 0, so refreshIndicators
     * skips the animation for it.
     */
    private boolean initialSelect;

    private LinearLayout.LayoutParams itemParams;
    public PageIndicatorWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PageIndicatorWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PageIndicatorWidget(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        itemSize = UiUtils.dpToPx(16f);
        defaultDrawable = getResources().getDrawable(AppResources.drawable.ic_pageindicator_default);
        currentDrawable = getResources().getDrawable(AppResources.drawable.ic_pageindicator_current);
        addDrawable = getResources().getDrawable(AppResources.drawable.ic_pageindicator_add);
        itemParams = new LinearLayout.LayoutParams(itemSize, itemSize);
    }

    public void setIndicatorNum(int itemNum) {
        // Existing dots are dropped before a new count is applied, so refreshIndicators rebuilds
        // every dot from the new number.
        if (number > 0) {
            clearIndicators();
        }

        if (itemNum < 0) {
            return;
        }

        // Selection defaults to 0 only on the first non-empty count, because selectIndex never
        // returns to -2 after that; e.g. setIndicatorNum(3) on a fresh widget selects dot 0
        // silently.
        if (number == 0 && itemNum > 0 && selectIndex == -2) {
            selectIndex = 0;
            initialSelect = true;
        }
        number = itemNum;
        refreshIndicators();
        initialSelect = false;
    }

    public int getSelectIndicatorIndex() {
        return selectIndex;
    }

    public void setSelectIndicatorIndex(int index) {
        int size = getChildCount();
        // Requests are clamped to 0..getChildCount(); with 5 dots, -3 becomes 0 and 9 becomes 5.
        // Asking for the current index returns early, so the animation does not replay.
        if (index < 0) {
            index = 0;
        } else if (index > size) {
            index = size;
        }
        if (selectIndex == index) {
            return;
        }
        selectIndex = index;
        refreshIndicators();
    }

    private void refreshIndicators() {
        // E.g. number 5 with 3 children gives diff 2, so two default dots are appended before
        // repainting.
        int diff = number - getChildCount();
        if (diff > 0) {
            addIndicators(diff);
        } else if (diff < 0) {
            removeIndicators(diff);
        }

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            IndicatorDot dot = (IndicatorDot) getChildAt(i);
            if (addIndex == i) {
                // Drawables are compared by identity, so a dot already showing the target image is
                // left alone.
                if (dot.getDrawable() == addDrawable) {
                    continue;
                }
                dot.setImageDrawable(addDrawable);
                dot.state = 2;
            } else if (selectIndex == i) {
                // This also keeps the selected dot from re-animating on every refresh.
                if (dot.getDrawable() == currentDrawable) {
                    continue;
                }
                dot.setImageDrawable(currentDrawable);
                dot.state = 1;
                if (!initialSelect) {
                    // The newly selected dot grows from 60% scale and alpha to full over 100 ms.
                    ObjectAnimator animatorX = ObjectAnimator.ofFloat(dot, "scaleX", new float[]{0.6f, 1f});
                    ObjectAnimator animatorY = ObjectAnimator.ofFloat(dot, "scaleY", new float[]{0.6f, 1f});
                    ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(dot, "alpha", new float[]{0.6f, 1f});

                    AnimatorSet scaleSet = new AnimatorSet();
                    scaleSet.playTogether(animatorX, animatorY, animatorAlpha);
                    scaleSet.setDuration(100);
                    scaleSet.start();
                }
            } else if ((dot.state == 1 && selectIndex != i) || (dot.state == 2 && addIndex != i)) {
                dot.state = 1;
                dot.setImageDrawable(defaultDrawable);
            } else {
                dot.state = 0;
            }
        }
    }

    private void removeIndicators(int diff) {
        // Removes abs(diff) dots from the end. If a removed dot was selected, selectIndex moves to
        // the last kept position. If the add dot is removed, addIndex drops to -2.
        int size = getChildCount();
        int remove = Math.abs(diff);
        for (int i = 0; i < remove; i++) {
            IndicatorDot ps = (IndicatorDot) getChildAt(size - i);
            if (ps.state == 1 || selectIndex == i) {
                selectIndex = size - remove;
            }
            if (ps.state == 2 || addIndex == i) {
                addIndex = -2;
            }
            removeView(ps);
        }
    }
    
    public void clearIndicators(){
    	removeAllViews();
    	number = 0;
    }

    private void addIndicators(int diff) {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(itemSize, itemSize);
        for (int i = 0; i < diff; i++) {
        	ImageView dot = createIndicator(defaultDrawable);
        		addView(dot, param);
        }
    }

    
    private IndicatorDot createIndicator(Drawable drawable) {
    	IndicatorDot tmp = new IndicatorDot(context);
        tmp.setImageDrawable(drawable);
        // CENTER_INSIDE scales a larger drawable down to fit the square without cropping.
        tmp.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        return tmp;
    }

    public int getNumber() {
    	return number;
    }
    
    static class IndicatorDot extends ImageView{
    	/**
    	 * 0 for a plain dot, 1 for a selected or just-deselected dot, 2 for the add dot.
    	 */
    	private int state = 0;
		public IndicatorDot(Context context) {
			super(context);
		}
    }
}
