/*
 * An ImageView that hides its drawable while attached and the window is GONE, shows it again
 * otherwise, and passes the drawable to DrawableHelper.release when the view is detached.
 */
package com.bellara.project_xal.launcher.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import launcher.guide.DrawableHelper;

public class EnhancedImageView extends ImageView {
    /**
     * True between attach and detach; the visibility logic uses it to tell a hidden window from a
     * detached view.
     */
    private boolean attached;

    public EnhancedImageView(Context context) {
        super(context);
    }

    public EnhancedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhancedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        Drawable d = getDrawable();
        if (d != null) {
            // The drawable is still set on the view after release; only the helper call is made.
            DrawableHelper.release(d);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        Drawable d = getDrawable();
        if (d == null) {
            return;
        }

        // Only the attached-and-GONE case hides the drawable; INVISIBLE and any call while
        // detached make it visible.
        if (attached && visibility == GONE) {
            if (d.isVisible()) {
                // Both calls pass false for restart, so the drawable keeps its animation position.
                d.setVisible(false, false);
            }
        } else {
            if (!d.isVisible()) {
                d.setVisible(true, false);
            }
        }
    }

    /**
     * Make View rendering performance better!
     */
    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets alpha changes be drawn without an offscreen layer.
        return false;
    }
}
