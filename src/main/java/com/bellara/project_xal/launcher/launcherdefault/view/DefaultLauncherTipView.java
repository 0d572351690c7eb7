/*
 * Shows a floating tip that is either expanded, with the content panel visible, or collapsed to an
 * icon. It opens expanded, and each expansion schedules a collapse 7 seconds later unless another
 * change cancels it. The title toggles the state, the panel's close button collapses it, and the
 * icon's close button only tells the callback. Each state change is reported to
 * FloatWindowGuideCallback on a later main-loop pass via post.
 */
package com.bellara.project_xal.launcher.launcherdefault.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

/**
 * @Desc 设为默认桌面窗口
 */
public class DefaultLauncherTipView extends FrameLayout implements View.OnClickListener {

    private View iconView;
    private View contentView;
    private TextView titleView;
    private FloatWindowGuideCallback guideCallback;
    /**
     * Posted by setContentViewVisible(true) and removed on every state change.
     */
    private Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            setContentViewVisible(false);
        }
    };


    public DefaultLauncherTipView(Context context) {
        super(context);
        init(context);
    }

    public DefaultLauncherTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.launcher_default_float_toast_guide_text_view, this);
        iconView = findViewById(R.id.float_window_icon_view);
        findViewById(R.id.float_window_icon_view_title).setOnClickListener(this);
        findViewById(R.id.float_window_icon_close).setOnClickListener(this);
        findViewById(R.id.float_window_tip_content_close).setOnClickListener(this);
        titleView = findViewById(R.id.float_window_tip_content_title);
        contentView = findViewById(R.id.float_window_tip_content);
        // The callback is still null here, so the first expanded state is never reported.
        setContentViewVisible(true);
    }

    public void setContentTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setFloatWindowGuideViewCallback(FloatWindowGuideCallback callback) {
        guideCallback = callback;
    }

    private void setContentViewVisible(final boolean visible) {
        // Does nothing if the layout lacked either view.
        if (null == contentView || null == iconView) {
            return;
        }
        // Clearing the pending collapse first means re-expanding restarts the full 7 seconds, and
        // collapsing by hand stops a later second collapse.
        removeCallbacks(autoHideTask);
        if (visible) {
            contentView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
            postDelayed(autoHideTask, 7000);
        } else {
            contentView.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
        }
        if (null != guideCallback) {
            // Deferred with post, and null-checked again because the callback may be replaced or
            // cleared before it runs.
            post(new Runnable() {
                @Override
                public void run() {
                    if (guideCallback != null) {
                        guideCallback.onContentVisibilityChanged(visible);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.float_window_icon_close:
                if (null != guideCallback) {
                    // The tip does not hide itself here; closing is left to the callback.
                    guideCallback.onCloseClick();
                }
                break;
            case R.id.float_window_icon_view_title:
                // Reads the current panel visibility, so each title tap flips the state.
                setContentViewVisible(contentView.getVisibility() != View.VISIBLE);
                break;
            case R.id.float_window_tip_content_close:
                setContentViewVisible(false);
                break;
        }
    }

    public boolean isContentVisible() {
        return null != contentView && contentView.getVisibility() == View.VISIBLE;
    }

    public boolean isIconVisible() {
        return null != iconView && iconView.getVisibility() == View.VISIBLE;
    }

    public interface FloatWindowGuideCallback {
        void onContentVisibilityChanged(boolean visible);

        void onCloseClick();
    }
}
