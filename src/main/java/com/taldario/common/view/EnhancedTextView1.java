/*
 * A TextView that sizes and tints its compound drawables from XML attributes. init reads a tint
 * color and a width and height for each side into drawableSizes. It then re-sets the drawables
 * when any side has both a positive size and a drawable. The overridden setCompoundDrawables
 * applies the stored sizes and tint whenever drawables are set. setLeftDrawableSize changes the
 * left size at runtime by passing the current drawables back through it.
 */
package com.taldario.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import launcher.guide.R;

/**
 * 直接支持android:drawableLeft，drawableLeftWidth，drawableLeftHeight三个属性
 */
public class EnhancedTextView1 extends TextView {
    /**
     * Rows follow the same LEFT, TOP, RIGHT, BOTTOM order as getCompoundDrawables(), so row i
     * holds the width and height attributes for drawable i.
     */
    private static final int[][] drawableSizeAttrs = new int[][]{
            {R.styleable.EnhancedTextView1_drawableLeftWidth,
                    R.styleable.EnhancedTextView1_drawableLeftHeight},
            {R.styleable.EnhancedTextView1_drawableTopWidth,
                    R.styleable.EnhancedTextView1_drawableTopHeight},
            {R.styleable.EnhancedTextView1_drawableRightWidth,
                    R.styleable.EnhancedTextView1_drawableRightHeight},
            {R.styleable.EnhancedTextView1_drawableBottomWidth,
                    R.styleable.EnhancedTextView1_drawableBottomHeight},
    };
    // LEFT,  TOP, RIGHT, BOTTOM
    private final int[][] drawableSizes = new int[][]{{0, 0}, {0, 0}, {0, 0}, {0, 0}};
    /**
     * Zero means no tint: setCompoundDrawables skips the color filter, so a fully transparent
     * color cannot serve as a tint.
     */
    private int tintColor;

    public EnhancedTextView1(Context context) {
        super(context);
        init(context, null, 0);
    }

    public EnhancedTextView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public EnhancedTextView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EnhancedTextView1, defStyle, 0);
            tintColor = ta.getColor(R.styleable.EnhancedTextView1_drawableTint, 0);

            // The super constructor has already set any drawables given in XML, but without sizes
            // or tint, because drawableSizes was still null then.
            Drawable[] drawables = getCompoundDrawables();
            final int len = drawables == null ? 0 : drawables.length;
            boolean hasDrawable = false;
            for (int i = 0; i < len; i++) {
                int attrResW = drawableSizeAttrs[i][0];
                int attrResH = drawableSizeAttrs[i][1];

                int w = ta.getDimensionPixelSize(attrResW, 0);
                int h = ta.getDimensionPixelSize(attrResH, 0);

                drawableSizes[i][0] = w;
                drawableSizes[i][1] = h;

                // A side counts only if both dimensions are positive and it has a drawable. For
                // example, a 24px width with no height leaves that drawable at the bounds it
                // already has.
                if (h > 0 && w > 0 && drawables[i] != null) {
                    hasDrawable = true;
                }
            }

            if (hasDrawable) {
                // 为了正确设置大小
                setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            }
            ta.recycle();
        }
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Called from the super constructor before drawableSizes is initialized
        if (drawableSizes == null) {
            super.setCompoundDrawables(left, top, right, bottom);
            return;
        }
        Drawable[] drawables = new Drawable[]{left, top, right, bottom};
        for (int i = 0; i < 4; i++) {
            Drawable d = drawables[i];
            if (d != null) {
                int w = drawableSizes[i][0];
                int h = drawableSizes[i][1];
                if (h > 0 && w > 0) {
                    // Bounds start at the origin; TextView places the drawable beside the text
                    // using this width and height.
                    d.setBounds(0, 0, w, h);
                }
                if (tintColor != 0) {
                    // mutate() keeps the filter from spreading to other users of the drawable's
                    // shared state, and the mutated drawable replaces the original in the array
                    // passed to super.
                    drawables[i] = d.mutate();
                    drawables[i].setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP));
                }
            }
        }
        super.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    private void setDrawableSize(int index, int w, int h) {
        drawableSizes[index][0] = w;
        drawableSizes[index][1] = h;
        Drawable[] drawables = getCompoundDrawables();
        // Routing the current drawables back through the override is what applies the new size.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public void setLeftDrawableSize(int w, int h) {
        setDrawableSize(0, w, h);
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets the framework skip an offscreen layer when the view is drawn with
        // alpha.
        return false;
    }
}
