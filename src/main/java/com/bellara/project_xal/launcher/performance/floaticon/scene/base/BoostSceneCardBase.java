/*
 * Adds a timed auto-close and a delayed slide-in animation to the card base. startEntryAnimation
 * schedules onCloseRequested after getAutoCloseDuration (5000 ms by default) and starts the card
 * animation. It then calls the base, which finds animating already true and so leaves completion
 * to the animation's end listener. The closed flag is set by a close request or by detaching, and
 * it stops later animations from starting. Home, back and folder events close the card only after
 * shown becomes true, and subclasses can change isCloseAllowed and getAutoCloseDuration.
 */
package com.bellara.project_xal.launcher.performance.floaticon.scene.base;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lanvavik.emo_launcher.R;

import launcher.guide.AppContextHolder;

public abstract class BoostSceneCardBase extends AbsCleanToastChild {
    /**
     * Holds at most one pending auto-close callback, because every scheduling call and the detach
     * step first clear all of its callbacks.
     */
    private Handler autoCloseHandler = new Handler();
    protected boolean closed = false;
    private Animation cardAnimation;

    protected Context appContext;

    public BoostSceneCardBase(Context context) {
        this(context, null);
    }

    public BoostSceneCardBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = AppContextHolder.getAppContext();
    }

    @Override
    public int startEntryAnimation(long durationMillisecond) {
        // A duration of zero or less disables auto-close. Clearing pending callbacks first means a
        // repeated call restarts the timer instead of queuing a second close.
        long duration = getAutoCloseDuration();
        if (duration > 0) {
            autoCloseHandler.removeCallbacksAndMessages(null);
            autoCloseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onCloseRequested();
                }
            }, duration);
        }
        // Order matters here: startCardAnimation sets animating before the base method reads it,
        // so completion is reported when the animation ends rather than immediately. If closed is
        // already true and no earlier animation is running, nothing animates and the base reports
        // completion at once.
        startCardAnimation(durationMillisecond);
        return super.startEntryAnimation(durationMillisecond);
    }

    @Override
    public void onCloseRequested() {
        // The listener is notified before closed is set, so a listener that restarts the entry
        // animation from inside this call still gets an animation.
        super.onCloseRequested();
        closed = true;
    }

    protected void startCardAnimation(long durationMillisecond) {
        if (!closed) {
            cardAnimation = AnimationUtils.loadAnimation(appContext, R.anim.launcher_boost_scene_card_in);
            cardAnimation.setDuration(durationMillisecond);
            // The card waits 880 ms before moving, so with a duration of 300 ms the animation ends
            // about 1180 ms after it starts.
            cardAnimation.setStartOffset(880);
            cardAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                    shown = true;
                    BoostSceneCardBase.this.onAnimationDone();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            startAnimation(cardAnimation);
            animating = true;
        }
    }

    @Override
    public int onFolderClicked() {
        if (shown) {
            // Only a folder click consults isCloseAllowed; a folder action, home or back closes a
            // shown card without that check.
            if (isCloseAllowed()) {
                onCloseRequested();
            }
        }
        return super.onFolderClicked();
    }


    @Override
    public int onFolderActionClicked() {
        if (shown) {
            onCloseRequested();
        }
        return super.onFolderActionClicked();
    }

    @Override
    public int onHomeClicked() {
        if (shown) {
            onCloseRequested();
        }
        return super.onHomeClicked();
    }

    @Override
    public int onBackPressed() {
        if (shown) {
            onCloseRequested();
        }
        return super.onBackPressed();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching cancels the pending auto-close and sets closed, so a later startEntryAnimation
        // will not start the card animation again.
        autoCloseHandler.removeCallbacksAndMessages(null);
        closed = true;
        if (cardAnimation != null) {
            cardAnimation.cancel();
            clearAnimation();
        }
    }

    @Override
    public int onDetached() {
        return super.onDetached();
    }

    protected boolean isCloseAllowed() {
        return true;
    }

    protected long getAutoCloseDuration() {
        return 5000;
    }
}
