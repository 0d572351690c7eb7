/*
 * A LinearLayout that keeps a generic list of tags and a row height, cellHeight, read from the
 * TagsView styleable with a default of 50dp. Both constructors route through init, which reads
 * that height and seeds the random source. onFinishInflate sets the swipe threshold and a
 * random-order appear animation, and each onLayout recomputes how many rows of cellHeight fit.
 */
package com.pribetix.refactor.market.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import launcher.guide.AppResources;

/**
 * 标签混合布局
 * 一行展示的标签高度默认是50dp
 */

public class TagsView<T> extends LinearLayout {

    private static final String TAG = "TagsView";
    private static final int[] textColors = {-1, -1, -1, -1, -3112867, -9990717, -8085185};
    private static final int[] bgColors = {-11893545, -7225314, -9055039, -40162, -6438, -2758913, -1970494};

    private LayoutAnimationController layoutAnimation;
    /**
     * setData copies entries into this list, so later adds or removes on the caller's list do not
     * change it; the elements themselves are shared.
     */
    private List<T> tags = new ArrayList<T>();
    private TagClickListener tagClickListener;
    private DisplayMetrics displayMetrics;
    private int cellHeight;
    private int measuredHeight;
    private Context context;

    private Random random;
    private int lineCount = 8;

    private float touchSlop;

    public interface TagClickListener {
    }

    public TagsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public TagsView(Context context, AttributeSet attrs) {
        // Passes defStyle 0, so only the XML attributes and the theme apply.
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        displayMetrics = getResources().getDisplayMetrics();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleables.TagsView);

        // 50dp in pixels: at density 3.0 this is 150, truncated when cast to int.
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                displayMetrics);
        // The cellHeight attribute overrides the default; it must be positive because onLayout
        // divides by it.
        cellHeight = typedArray.getDimensionPixelOffset(AppResources.Styleables.TagsView_cellHeight,
                (int) height);
        typedArray.recycle();
        long seed = System.nanoTime();
        random = new Random(seed);
    }

    @Override
    protected void onFinishInflate() {
        if (isInEditMode()) { // layout编辑模式下预览
            super.onFinishInflate();
            return;
        }
        Log.d(TAG, "onFinishInflate() called");
        int min = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        // The same threshold rule as the hot-word view: on a 1080-pixel-wide portrait screen it is
        // max(1080, slop) / 3 = 360.
        touchSlop = Math.max(min, ViewConfiguration.get(context).getScaledTouchSlop()) / 3;
        Animation animation = AnimationUtils.loadAnimation(context,
                AppResources.Animations.app_plus__hot_word_appear);
        layoutAnimation = new LayoutAnimationController(animation);
        layoutAnimation.setOrder(LayoutAnimationController.ORDER_RANDOM);
        super.onFinishInflate();
        // A view has not been measured when inflation finishes, so this is normally 0; onLayout
        // updates it.
        measuredHeight = getMeasuredHeight();
        Log.d(TAG, "onFinishInflate() called measuredHeight = [" + measuredHeight + "]");
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        measuredHeight = getMeasuredHeight();
        // Integer division: a height of 420 px with cells of 150 px gives 2 rows, replacing any
        // count set earlier.
        setLineCount(measuredHeight / cellHeight);
        Log.d(TAG, "onLayout() called with: changed = [" + changed + "], l = [" + l + "], t = [" + t
                + "], r = [" + r + "], b = [" + b + "]"
                + "measuredHeight = [" + measuredHeight + "]");
    }

    public void setOnTagClickListener(TagClickListener listener) {
        this.tagClickListener = listener;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setData(List<T> tags) {
        // Null or empty input is ignored and keeps the previous tags.
        if (tags == null || tags.isEmpty()) {
            return;
        }
        this.tags.clear();
        this.tags.addAll(tags);
    }

}
