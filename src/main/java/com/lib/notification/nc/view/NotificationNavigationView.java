package com.lib.notification.nc.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

/**
 * The notification cleaner's entry on the performance card. It can swap itself with a sibling
 * view: the outgoing view slides up and fades while the incoming one slides in from below.
 */
public class NotificationNavigationView extends FrameLayout {
    private final TextView titleView;
    private IRefreshMessage refreshMessage;
    private AnimatorSet switchAnimator;

    public NotificationNavigationView(Context context) {
        this(context, null);
    }

    public NotificationNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(0xFF444444);
        titleView.setText(R.string.notification_navigation_title);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setIRefreshMessage(IRefreshMessage refreshMessage) {
        this.refreshMessage = refreshMessage;
    }

    /**
     * Reloads the entry and tells the listener, as a refresh that did not come from an automatic
     * switch.
     */
    public void refresh() {
        titleView.setText(R.string.notification_navigation_title);
        if (refreshMessage != null) {
            refreshMessage.onRefreshMessage(false);
        }
    }

    public boolean isAnimating() {
        return switchAnimator != null && switchAnimator.isRunning();
    }

    /**
     * Hides outView and shows inView over duration milliseconds. A switch still running is jumped
     * to its end first.
     */
    public void switchView(final View outView, final View inView, int duration) {
        if (isAnimating()) {
            switchAnimator.end();
        }
        float distance = Math.max(outView.getHeight(), inView.getHeight());
        inView.setVisibility(VISIBLE);
        inView.setAlpha(0f);
        inView.setTranslationY(distance);
        switchAnimator = new AnimatorSet();
        switchAnimator.playTogether(
                ObjectAnimator.ofFloat(outView, View.TRANSLATION_Y, 0f, -distance),
                ObjectAnimator.ofFloat(outView, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(inView, View.TRANSLATION_Y, distance, 0f),
                ObjectAnimator.ofFloat(inView, View.ALPHA, 0f, 1f));
        switchAnimator.setDuration(duration);
        switchAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                outView.setVisibility(GONE);
                outView.setTranslationY(0f);
                outView.setAlpha(1f);
                inView.setTranslationY(0f);
                inView.setAlpha(1f);
            }
        });
        switchAnimator.start();
    }

    public interface IRefreshMessage {
        /**
         * isAutoChange is true when the refresh came from an automatic switch.
         */
        void onRefreshMessage(boolean isAutoChange);
    }
}
