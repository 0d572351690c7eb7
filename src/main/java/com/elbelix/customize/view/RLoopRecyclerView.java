package com.elbelix.customize.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The horizontal strip of a theme's preview images on its detail screen.
 */
public class RLoopRecyclerView extends RecyclerView {

    public RLoopRecyclerView(Context context) {
        super(context);
    }

    public RLoopRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RLoopRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
