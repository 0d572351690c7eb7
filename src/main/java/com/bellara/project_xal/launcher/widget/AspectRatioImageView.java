/*
 * Sizes an ImageView so that its height follows its width in a ratio read from two styleable
 * integers, both defaulting to 1, which gives a square view.
 */
package com.bellara.project_xal.launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import launcher.guide.StyleableAttrs;

/***
 * Based on aspect ratio settings to calculate ImageView layout size.
 *
 */

public class AspectRatioImageView extends ImageView {
    private int aspectX = 1; // aspect ratio X
    private int aspectY = 1; // aspect ratio Y

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ar = context.obtainStyledAttributes(attrs, StyleableAttrs.styleable.AspectRatioImageView);
        aspectX = ar.getInt(0, 1);
        aspectY = ar.getInt(1, 1);
        ar.recycle();
    }

    public AspectRatioImageView(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize yields the spec size for AT_MOST and EXACTLY, and 0 for UNSPECIFIED, so
        // the width comes from the parent's limit.
        int w = getDefaultSize(0, widthMeasureSpec);
        int h = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(w, h);

        int width = getMeasuredWidth();
        // Height is width times aspectY over aspectX, truncated. Example: width 300 with 16:9
        // gives 168.75, so 168.
        int height = (int) (width * 1.0f * aspectY / aspectX);
        // Both sizes are passed back as EXACTLY specs so the ImageView measures to the computed
        // box.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
