/*
 * Round countdown widget for the app lock screen. A centered square container stacks a ring
 * progress bar, a faded lock or app icon and a seconds label. start() reads the milliseconds left
 * from UsageTimeStore and resumes at once when some remain. Otherwise the container drops in with
 * a bounce and then a fresh 15 second countdown begins. Each 100 ms tick updates the label and the
 * ring. stop() or a finished timer writes the time left back to UsageTimeStore or clears it, so a
 * later start can resume, and the Callback hears when the count reaches zero.
 */
package com.bellara.project_xal.launcher.applock.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

import launcher.guide.UsageTimeStore;
import launcher.guide.AppDataManager;
import launcher.guide.ScreenUtils2;

public class AppLockCountDownView extends RelativeLayout {
    private RoundProgressBar progressBar;
    private Context context;
    private String iconName;
    private TextView timerText;
    private ImageView iconView;
    private CountDownTimer countDownTimer;
    private Callback callback;
    /**
     * Whole seconds left, rounded down from the timer's milliseconds; refreshLockState stores it.
     */
    private int remainingSeconds;
    private RelativeLayout container;
    /**
     * Display height in pixels, used only to set how far the container drops in.
     */
    private int screenHeight;
    /**
     * Set by stop() and cleared by start(); startCountDown checks it so no timer is created after
     * stop, for example when the bounce animation ends after stop() was called.
     */
    private boolean stopped;

    public AppLockCountDownView(Context context) {
        super(context);
        initialize(context);
    }

    public AppLockCountDownView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initialize(context);
    }

    public AppLockCountDownView(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        initialize(context);
    }

    private void initialize(Context ctx) {
        this.context = ctx;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;

        createViews(ctx);
    }

    private void createViews(Context context) {
        container = new RelativeLayout(context);
        int roundSize =  (int) context.getResources().getDimension(R.dimen.round_progress_size);
        LayoutParams containerParams = new LayoutParams(roundSize, roundSize);
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.setLayoutParams(containerParams);

        progressBar = new RoundProgressBar(context);
        RelativeLayout.LayoutParams progressParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(progressParams);
        progressBar.setCricleColor(Color.parseColor("#00000000"));
        progressBar.setCricleProgressColor(Color.parseColor("#99ffffff"));
        progressBar.setRoundWidth(ScreenUtils2.dpToPx(context, 5.0f));
        // A max of 150 is the 15 second limit in 100 ms steps, so millisUntilFinished / 100 maps
        // straight onto the ring; for example, 7300 ms gives a progress of 73.
        progressBar.setMax(150);
        progressBar.setProgress(150);
        container.addView(progressBar);

        iconView = new ImageView(context);
        int imageSize = (int) context.getResources().getDimension(R.dimen.unlock_icon_size);
        RelativeLayout.LayoutParams iconParams = new LayoutParams(imageSize, imageSize);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconView.setLayoutParams(iconParams);
        iconView.setImageResource(R.drawable.image_applock_lock_2);
        iconView.setAlpha(0.5f);
        container.addView(iconView);

        timerText = new TextView(context);
        RelativeLayout.LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        timerText.setLayoutParams(textParams);
        timerText.setTextColor(Color.WHITE);
        timerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        timerText.setTypeface(timerText.getTypeface(), Typeface.BOLD);
        container.addView(timerText);
        addView(container);
    }

    /**
     * The name is passed to AppDataManager.getAppIcon on the next start(); while it is null the
     * default lock image stays.
     */
    public void setIcon(String iconName) {
        this.iconName = iconName;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public void start() {
        stopped = false;
        // Milliseconds left from an earlier interrupted run; zero or less means there is nothing
        // to resume.
        long remaining = UsageTimeStore.getRemaining(context);
        timerText.setVisibility(View.VISIBLE);
        if (iconName != null) {
            iconView.setImageDrawable(AppDataManager.getAppIcon(context, iconName));
        }

        setProgress(150);

        if (remaining > 0) {
            // The long is cast to int here and capped at 15000 inside startCountDown.
            startCountDown((int) remaining);
        } else {
            // The animation slides the container from a quarter of the screen height above its
            // place down to rest; on a 2000 px screen it starts at -500.
            ObjectAnimator animator = ObjectAnimator.ofFloat(container, "translationY", -(screenHeight / 4), 0)
                    .setDuration(1000);
            animator.setInterpolator(new BounceInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    timerText.setText(String.valueOf(15));
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The countdown begins only after the drop-in finishes, so the label shows a
                    // still 15 while the container bounces.
                    startCountDown(15000);
                }
            });
            animator.start();
        }
    }

    private void startCountDown(int milliSeconds) {
        // Stored or passed values above 15 seconds are cut to 15; for example, 20000 becomes 15000
        // and gives remainingSeconds 15.
        milliSeconds = Math.min(milliSeconds, 15000);
        remainingSeconds = milliSeconds / 1000;
        // This stores the starting time before any tick arrives. For example, 4300 ms gives
        // remainingSeconds 4, which is saved as 5000. It runs even when stopped is set.
        refreshLockState();
        if (stopped) {
            return;
        }
        countDownTimer = new CountDownTimer(milliSeconds, 100) {
            public void onTick(long millisUntilFinished) {
                remainingSeconds = (int) (millisUntilFinished / 1000);
                // Integer division rounds down, so the shown value is one higher. At
                // millisUntilFinished = 14900 it shows 15, and at millisUntilFinished = 900 it shows 1.
                String text = String.valueOf(remainingSeconds + 1);
                timerText.setText(text);
                // The ring drains in 100 ms steps. With a tick at 14900 ms the ring shows 149 of
                // 150, and near the end it shows a value below 10.
                setProgress((int)(millisUntilFinished/100));
            }

            public void onFinish() {
                remainingSeconds = 0;
                // The stored time is cleared so that the next start() plays the drop-in and a full
                // 15 seconds.
                UsageTimeStore.clear(context);
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * This cancels the running timer and saves the seconds left. A repeated call only sets the
     * flag, because the timer reference has been cleared.
     */
    public void stop() {
        stopped = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            refreshLockState();
        }
    }

    /**
     * When time is left, the stored value is one second above remainingSeconds, given in
     * milliseconds; for example, 6 is stored as 7000. Otherwise the stored value is cleared.
     */
    public void refreshLockState() {
        if (remainingSeconds > 0) {
            // +1 把不足一秒的剩余时间也计入存储
            UsageTimeStore.saveRemaining(context, (remainingSeconds + 1) * 1000);
        } else {
            UsageTimeStore.clear(context);
        }
    }

    /**
     * Called once from the timer's onFinish, after the stored time has been cleared.
     */
    public interface Callback {
        void onFinish();
    }
}
