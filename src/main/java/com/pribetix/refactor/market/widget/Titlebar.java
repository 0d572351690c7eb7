/*
 * Builds a horizontal, vertically centred bar with a 48dp back arrow that is always shown and a
 * single-line title that fills the rest of the width; the setters only restyle the title, the
 * bar's background and the arrow.
 */
package com.pribetix.refactor.market.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import launcher.guide.AppResources;

/**
 * The browser's title bar: a back arrow (id back; the screen sets its click) and the title.
 */
public class Titlebar extends LinearLayout {
    private final ImageView backView;
    private final TextView titleView;

    public Titlebar(Context context) {
        this(context, null);
    }

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 48dp in pixels, truncated by the cast.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        backView = new ImageView(context);
        // No setter here takes a click listener for the arrow; it is reached through this id.
        backView.setId(AppResources.Ids.back);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        backView.setImageResource(AppResources.Drawables.back);
        addView(backView, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setSingleLine();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(0xFF212121);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Does not recolour the back arrow; call setBackIconColorFilter for that.
     */
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleBackgroundDrawable(Drawable drawable) {
        setBackground(drawable);
    }

    public void setBackIconColorFilter(int color) {
        // If the arrow has no drawable the colour is ignored; mutate keeps the tint off other
        // drawables from the same resource.
        Drawable icon = backView.getDrawable();
        if (icon != null) {
            icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
