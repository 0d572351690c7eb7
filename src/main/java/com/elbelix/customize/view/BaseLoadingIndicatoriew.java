/*
 * Adds one ProgressBar sized to its content and centred by FrameLayout gravity, so the spinner
 * stays in the middle however large the view is.
 */
package com.elbelix.customize.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner centred in the space it is given.
 */
public class BaseLoadingIndicatoriew extends FrameLayout {

    public BaseLoadingIndicatoriew(Context context) {
        super(context);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
