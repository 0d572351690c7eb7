/*
 * Shows a wallpaper preview as a Lottie animation tied to a DayNightController built around this
 * view. The animator listener passes each end of playback to the controller's current
 * PhaseAnimation as onPhaseEnd, and each repeat as onPhaseFinish. Attaching to a window refreshes
 * the controller for the time and turns auto update on. setPlaying later switches playback, and
 * release undoes the registration.
 */
package com.lanvavik.livewallpaper.presetwallpaper.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

import launcher.guide.DayNightController;
import launcher.guide.PhaseAnimation;

/**
 * 动态壁纸预览
 */
public class LiveWallpaperPreview extends LottieAnimationView {
    /**
     * The controller's current state is looked up on every callback rather than cached, so the
     * phase active at that moment gets the event; a null state is skipped.
     */
    private Animator.AnimatorListener listener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            PhaseAnimation phaseAnimation = controller.getCurrentState();
            if (phaseAnimation != null) {
                phaseAnimation.onPhaseEnd();

            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            super.onAnimationRepeat(animation);
            PhaseAnimation phaseAnimation = controller.getCurrentState();
            if (phaseAnimation != null) {
                phaseAnimation.onPhaseFinish();
            }
        }
    };
    private DayNightController controller;

    public LiveWallpaperPreview(Context context) {
        this(context, null);
    }

    public LiveWallpaperPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveWallpaperPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        useHardwareAcceleration();
        enableMergePathsForKitKatAndAbove(true);
        // CENTER_CROP fills the view bounds and trims the overflow instead of letterboxing the
        // animation.
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Created before the listener is handed to addAnimatorListener(), so a callback never finds
        // controller unset.
        controller = new DayNightController(this);
        addAnimatorListener(listener);

    }

    public void setResFileUrl(String resFileUrl) {
        // The folder path goes to the controller; this view does not load it itself.
        controller.setFolder(resFileUrl);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshes the controller for the current time once on each attach, then turns auto
        // update on; setPlaying(false) can turn it off again.
        controller.updateForTime();
        controller.setAutoUpdate(true);
    }

    /**
     * Auto update always follows the flag. isAnimating() decides whether playAnimation() or
     * cancelAnimation() runs, so repeating the same flag calls neither.
     */
    public void setPlaying(boolean playing) {
        controller.setAutoUpdate(playing);
        if (playing) {
            if (!isAnimating()) {
                playAnimation();
            }
        } else {
            if (isAnimating()) {
                cancelAnimation();
            }
        }
    }

    /**
     * The same listener instance passed to addAnimatorListener() in the constructor is passed to
     * removeAnimatorListener() here.
     */
    public void release() {
        controller.release();
        // Removing the listener stops end and repeat events from reaching the released
        // controller's phases.
        removeAnimatorListener(listener);
    }

}
