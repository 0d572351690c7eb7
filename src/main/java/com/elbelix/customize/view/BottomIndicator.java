package com.elbelix.customize.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lanvavik.emo_launcher.R;

/**
 * Bottom tab bar of the theme screen: themes, wallpapers, videos and mine, in the pager's page
 * order. A tap shows that page; the videos tab also tells the IVideoTabClick listener.
 */
public class BottomIndicator extends LinearLayout implements View.OnClickListener {
    private static final int VIDEO_TAB = 2;
    private static final int[] TAB_TITLES = new int[]{R.string.theme_ui_tab_theme,
            R.string.theme_ui_tab_wallpaper, R.string.theme_ui_tab_video, R.string.theme_ui_tab_mine};
    private static final int COLOR_SELECTED = 0xFF2F80ED;
    private static final int COLOR_NORMAL = 0xFF8A8A8A;

    private final TextView[] tabs = new TextView[TAB_TITLES.length];
    private ViewPager viewPager;
    private IVideoTabClick videoTabClick;
    private int selected = 0;

    public BottomIndicator(Context context) {
        this(context, null);
    }

    public BottomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tab.setTag(i);
            tab.setOnClickListener(this);
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            tabs[i] = tab;
        }
        refresh();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setIVideoTabClick(IVideoTabClick videoTabClick) {
        this.videoTabClick = videoTabClick;
    }

    /**
     * Moves the highlight from the tab of oldPosition to the tab of newPosition.
     */
    public void onPageChanged(int oldPosition, int newPosition) {
        if (oldPosition >= 0 && oldPosition < tabs.length) {
            tabs[oldPosition].setTextColor(COLOR_NORMAL);
        }
        if (newPosition >= 0 && newPosition < tabs.length) {
            tabs[newPosition].setTextColor(COLOR_SELECTED);
        }
        selected = newPosition;
    }

    /**
     * Reloads the tab titles (e.g. after the language changed) and marks the selected tab again.
     */
    public void refresh() {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setText(TAB_TITLES[i]);
            tabs[i].setTextColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        if (viewPager != null) {
            viewPager.setCurrentItem(position, false);
        }
        if (position == VIDEO_TAB && videoTabClick != null) {
            videoTabClick.initActivity();
        }
    }

    /**
     * Told when the videos tab is tapped.
     */
    public interface IVideoTabClick {
        void initActivity();
    }
}
