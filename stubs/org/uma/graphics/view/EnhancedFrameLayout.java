package org.uma.graphics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the uma graphics library's EnhancedFrameLayout (an AAR no registry serves): a
 * platform FrameLayout. Only the constructors this project calls.
 */
public class EnhancedFrameLayout extends FrameLayout {

    public EnhancedFrameLayout(Context context) {
        super(context);
    }

    public EnhancedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhancedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
