/*
 * Builds a horizontal, vertically centred bar in code: a 48dp left icon, a 24dp title icon, a
 * single-line title that takes the remaining width, and a 48dp right icon, added in that order so
 * they appear left to right. Each icon starts hidden and becomes visible only through its setter:
 * the left icon when given a drawable, the title icon when given a resource, and the right icon
 * when given a listener.
 */
package com.pribetix.refactor.market.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import launcher.guide.AppResources;

/**
 * The market screens' title bar: an optional left icon (usually back), an optional title icon, the
 * title (or, while it is empty, a hint such as a search suggestion) and a search icon on the right
 * (id universal__search_right_icon) that shows once it has a click listener.
 */
public class PlusTitleBar extends LinearLayout {
    private final ImageView leftIcon;
    private final ImageView titleIcon;
    private final TextView titleView;
    private final ImageView rightIcon;

    public PlusTitleBar(Context context) {
        this(context, null);
    }

    public PlusTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Icon touch size; dp truncates, so at density 2.625, 48dp becomes 126px.
        int size = dp(48);
        leftIcon = new ImageView(context);
        leftIcon.setScaleType(ImageView.ScaleType.CENTER);
        leftIcon.setVisibility(GONE);
        addView(leftIcon, new LayoutParams(size, size));
        titleIcon = new ImageView(context);
        titleIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        titleIcon.setVisibility(GONE);
        LayoutParams iconParams = new LayoutParams(dp(24), dp(24));
        iconParams.leftMargin = dp(12);
        addView(titleIcon, iconParams);
        titleView = new TextView(context);
        titleView.setSingleLine();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(0xFF212121);
        titleView.setHintTextColor(0xFF9E9E9E);
        // Centred by default; setTitleGravity replaces it.
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(dp(12), 0, dp(12), 0);
        // Zero width with weight 1 gives the title all the width left after the icons, which keeps
        // the right icon at the end.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        rightIcon = new ImageView(context);
        rightIcon.setId(AppResources.ResourceIds.universal__search_right_icon);
        rightIcon.setScaleType(ImageView.ScaleType.CENTER);
        rightIcon.setImageResource(AppResources.ResourceDrawables.app_plus__ic_search);
        rightIcon.setVisibility(GONE);
        addView(rightIcon, new LayoutParams(size, size));
    }

    /**
     * Converts dp to pixels for this view's display and drops the fraction: 12dp at density 2.625
     * is 31.5, returned as 31.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleHint(CharSequence hint) {
        titleView.setHint(hint);
    }

    public void setTitleGravity(int gravity) {
        titleView.setGravity(gravity);
    }

    /**
     * tint paints the icon in the title's colour.
     */
    public void setTitleIcon(int resId, boolean tint) {
        titleIcon.setImageResource(resId);
        Drawable icon = titleIcon.getDrawable();
        if (tint && icon != null) {
            // Uses the title's text colour at this moment, so a later colour change does not
            // retint the icon; mutate keeps the tint off other drawables loaded from the same
            // resource.
            icon.mutate().setColorFilter(titleView.getCurrentTextColor(), PorterDuff.Mode.SRC_IN);
        }
        titleIcon.setVisibility(VISIBLE);
    }

    public void setLeftIcon(Drawable drawable) {
        leftIcon.setImageDrawable(drawable);
        // A null drawable hides the icon again; its click listener stays set.
        leftIcon.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setLeftIconOnClickListener(View.OnClickListener listener) {
        leftIcon.setOnClickListener(listener);
    }

    public void setRightIconOnClickListener(View.OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
        // Visibility follows the listener: null hides the search icon.
        rightIcon.setVisibility(listener == null ? GONE : VISIBLE);
    }

    public void setBackgroundOnClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
