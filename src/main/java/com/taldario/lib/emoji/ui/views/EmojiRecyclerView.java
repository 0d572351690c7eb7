/*
 * RecyclerView that ignores its parent's height spec and asks for as much height as its content
 * needs.
 */
package com.taldario.lib.emoji.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class EmojiRecyclerView extends RecyclerView {

    public EmojiRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MAX_VALUE >> 2 fits in a MeasureSpec's size bits, so AT_MOST with it acts as an
        // unbounded height.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }
}
