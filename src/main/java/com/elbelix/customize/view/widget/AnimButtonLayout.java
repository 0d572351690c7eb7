package com.elbelix.customize.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The download and apply button of a video wallpaper. State 1 is a plain button (download or
 * apply), 2 a download under way, whose bar fills with the progress behind the text, 3 the
 * wallpaper in use.
 */
public class AnimButtonLayout extends FrameLayout {
    private final ProgressBar progressBar;
    private final TextView textView;

    public AnimButtonLayout(Context context) {
        this(context, null);
    }

    public AnimButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setState(int state) {
        progressBar.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
    }

    public void setEnablePress(boolean enable) {
        setEnabled(enable);
        setClickable(enable);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setCurrentText(String text) {
        textView.setText(text);
    }

    /**
     * The text of a running download, with the bar at progress (0 to 100).
     */
    public void setCurrentTextWithProgress(String text, float progress) {
        textView.setText(text);
        progressBar.setProgress((int) progress);
    }

    /**
     * Drops the progress shown; the button is no longer used.
     */
    public void release() {
        progressBar.setProgress(0);
    }
}
