/*
 * Lays out a horizontal bar in code: two square 48 dp icon buttons with the title between them
 * taking the spare width. Callers set the title, show or hide the whole bar or only the end icon,
 * and attach the click handlers for the two icons.
 */
package com.elbelix.customize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

import launcher.guide.IconUtils;

/**
 * The theme store's title bar: a back menu at the start, the title, and a third menu at the end.
 * The menus do nothing until their click listeners are set.
 */
public class TitleBar extends LinearLayout {

    private final ImageView firstMenu;
    private final TextView titleView;
    private final ImageView thirdMenu;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 48 dp in pixels. At a density of 2.0 that is 96 px; the padding is a quarter, 24 px, on
        // each side, leaving 48 px for the icon.
        int size = Math.round(48 * getResources().getDisplayMetrics().density);
        int padding = size / 4;

        firstMenu = new ImageView(context);
        firstMenu.setPadding(padding, padding, padding, padding);
        firstMenu.setImageDrawable(IconUtils.getIcon(R.string.ic_settings_back, R.color.accent_color));
        addView(firstMenu, new LayoutParams(size, size));

        titleView = new TextView(context);
        titleView.setTextSize(18);
        // Black at alpha 0xDE, about 87 percent opacity.
        titleView.setTextColor(0xDE000000);
        titleView.setSingleLine(true);
        // Width 0 with weight 1 gives the title whatever space the two icons leave, so a long
        // title is cut short on its single line instead of pushing the end icon off.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        thirdMenu = new ImageView(context);
        thirdMenu.setPadding(padding, padding, padding, padding);
        thirdMenu.setImageDrawable(IconUtils.getIcon(R.string.ic_title_bar_open_store, R.color.accent_color));
        addView(thirdMenu, new LayoutParams(size, size));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setThirdMenuVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the title's weight also takes the freed 48 dp.
        thirdMenu.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setFirstMenuOnClickListener(OnClickListener listener) {
        firstMenu.setOnClickListener(listener);
    }

    public void setThirdMenuOnClickListener(OnClickListener listener) {
        thirdMenu.setOnClickListener(listener);
    }
}
