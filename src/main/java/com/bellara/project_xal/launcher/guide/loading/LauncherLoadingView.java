/*
 * Full-screen overlay that inflates a tip layout into itself over a fixed background colour and
 * can swallow touches while shown. show sets a flag that onTouchEvent returns, so touches reaching
 * the overlay stop there; hiding, detaching or becoming GONE clears it.
 */
package com.bellara.project_xal.launcher.guide.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

public class LauncherLoadingView extends FrameLayout {
    private TextView tipView;
    private boolean interceptTouches;

    public LauncherLoadingView(Context context) {
        this(context, null);
    }

    public LauncherLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setBackgroundColor(0xB2000000);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.speed_up_phone_tips, this);
        tipView = (TextView) findViewById(R.id.speed_up_tip);
    }

    public void show() {
        // Clears any earlier state before turning blocking on, so the parent-intercept request is
        // issued again on each show.
        unblockTouch();
        interceptTouches = true;
        requestDisallowInterceptTouchEvent(true);
        this.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // Only stops touch blocking; visibility is left as is.
        unblockTouch();
    }

    /**
     * 命令非空时直接执行
     */
    public void runSafely(Runnable command) {
        if (command != null) {
            command.run();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true consumes each touch that reaches the overlay, so views behind it do not
        // get it.
        return interceptTouches;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hide();
        unblockTouch();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == GONE) {
            unblockTouch();
        }
    }

    private void unblockTouch() {
        requestDisallowInterceptTouchEvent(false);
        interceptTouches = false;
    }

    public void setDescription(String description) {
        tipView.setText(description);
    }
}
