package com.bellara.xallauncher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * A full-screen container of the launcher (global search and the like) that shows one content view
 * and keeps it clear of the system bars.
 */
public abstract class BaseFrameContainerView extends FrameLayout {

    public BaseFrameContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract View getContentView();

    /**
     * Called with the current padding, the content view's bounds and the system bar insets each
     * time the window insets are applied.
     */
    public abstract void applyPadding(Rect paddingRect, Rect contentRect, Rect insetRect);

    /**
     * Starts following the window insets; subclasses call it once their content view is found.
     */
    protected void initContent() {
        setOnApplyWindowInsetsListener(new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                Rect paddingRect = new Rect(getPaddingLeft(), getPaddingTop(),
                        getPaddingRight(), getPaddingBottom());
                Rect contentRect = new Rect();
                View content = getContentView();
                if (content != null) {
                    contentRect.set(content.getLeft(), content.getTop(),
                            content.getRight(), content.getBottom());
                }
                Rect insetRect = new Rect(insets.getSystemWindowInsetLeft(),
                        insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(),
                        insets.getSystemWindowInsetBottom());
                applyPadding(paddingRect, contentRect, insetRect);
                return insets;
            }
        });
        requestApplyInsets();
    }
}
