package org.uma.graphics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the uma graphics library's EnhancedLinearLayout (an AAR no registry serves): a
 * platform LinearLayout. Only the members this project calls.
 */
public class EnhancedLinearLayout extends LinearLayout {

    public EnhancedLinearLayout(Context context) {
        super(context);
    }

    public EnhancedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
