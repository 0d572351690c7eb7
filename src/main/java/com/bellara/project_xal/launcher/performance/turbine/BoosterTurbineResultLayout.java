/*
 * Result view that hosts a track layout and an icon animation layout, then swaps them for a
 * success image and memory text. startAnimations starts both children. When a child reports
 * onCleanFinish, both are removed and an 800 ms animation scales in the image, fades in the text
 * and slides it up by 120 dp. When that animation ends, ResultCallback supplies the freed memory
 * and CleanResultActivity opens, unless release has run. Tapping the title asks FinishCallback to
 * close the host.
 */
package com.bellara.project_xal.launcher.performance.turbine;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.cleanresult.CleanResultActivity;
import com.bellara.project_xal.launcher.performance.view.CleanIconAnimationLayout;

import java.util.List;

import launcher.guide.DeviceInfo;
import launcher.guide.ScreenUtils2;

public class BoosterTurbineResultLayout extends FrameLayout implements View.OnClickListener,
        BoosterTurbineTrackLayout.TrackAnimationCallback, CleanIconAnimationLayout.IconAnimationCallback {
    private BoosterTurbineTrackLayout trackLayout;
    private CleanIconAnimationLayout iconAnimationLayout;
    private LinearLayout titleLayout;
    private ImageView succeedImage;
    private View textContainer;
    private TextView titleText;
    private TextView summaryText;

    private long freedMemory;

    private ResultCallback resultCallback;

    private FinishCallback finishCallback;

    private String fromSource;

    private FrameLayout.LayoutParams textLayoutParams;
    private ValueAnimator pendingAnimator;
    private ValueAnimator collapseAnimator;
    /**
     * Set only by release; the collapse end listener reads it to decide whether to open
     * CleanResultActivity.
     */
    private Boolean cancelled = false;

    /**
     * 120 dp in pixels, so 360 px at a density of 3; it is the extra top margin the text starts
     * with.
     */
    private int collapseDistance;
    private int originalTopMargin;

    public BoosterTurbineResultLayout(Context context) {
        super(context);
        initViews(context);
    }

    public BoosterTurbineResultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void setIFinishCallBack(FinishCallback finishCallback) {
        this.finishCallback = finishCallback;
    }

    /**
     * When true, the text container skips the fade and keeps its current alpha.
     */
    public static boolean isReducedMotion() {
        return DeviceInfo.isGtN7100();
    }

    private void initViews(Context context) {
        // Must run before the margin setup below, because collapseDistance is still 0 until it
        // does.
        loadDimensions();

        LayoutInflater.from(context).inflate(R.layout.booster_turbine_result_layout, this);
        titleLayout = findViewById(R.id.title_layout);
        titleLayout.setOnClickListener(this);
        trackLayout = findViewById(R.id.clean_turbine_layout);
        trackLayout.setCleanTurbineAnimationCallback(this);
        iconAnimationLayout = findViewById(R.id.clean_icon_animation_layout);
        iconAnimationLayout.setCallBack(this);

        succeedImage = findViewById(R.id.clean_result_succeed_image_view);
        textContainer = findViewById(R.id.clean_result_text_container);

        titleText = findViewById(R.id.clean_result_memory_title_text);
        summaryText = findViewById(R.id.clean_result_memory_summary_text);


        // getLayoutParams returns the object the view already holds, so changing topMargin here
        // takes effect at the next layout without calling setLayoutParams.
        textLayoutParams = (LayoutParams) textContainer.getLayoutParams();
        originalTopMargin = textLayoutParams.topMargin;

        // Text starts lowered and slides up during the result animation.
        textLayoutParams.topMargin = collapseDistance + originalTopMargin;
    }

    private void loadDimensions() {
        collapseDistance = ScreenUtils2.dpToPx(getContext(), 120.0f);
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public void startAnimations() {
        if (iconAnimationLayout != null) {
            iconAnimationLayout.start();
        }

        if (trackLayout != null) {
            trackLayout.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onCleanStart() {
    }

    @Override
    public void onCleanProgress(float progress) {
    }

    @Override
    public void onCleanFinish(boolean cancelled) {
        // The result animation starts whatever the argument holds; the argument hides the field of
        // the same name and leaves it untouched.
        startResultAnimation();
    }

    @Override
    public void onCleanCancel() {
    }

    @Override
    public void onLayoutShown() {
    }

    @Override
    public void onLayoutHidden() {
    }

    private void startResultAnimation() {
        // Removing both children frees the area for the success image and text; the fields still
        // point to them, so release can still stop the track.
        removeView(trackLayout);
        removeView(iconAnimationLayout);

        succeedImage.setVisibility(VISIBLE);
        textContainer.setVisibility(VISIBLE);

        collapseAnimator = ValueAnimator.ofFloat(0, 1);
        collapseAnimator.setDuration(800);
        collapseAnimator.addUpdateListener(animation -> {
            float value = animation.getAnimatedFraction();
            succeedImage.setScaleX(value);
            succeedImage.setScaleY(value);

            if (!isReducedMotion()) {
                textContainer.setAlpha(value);
            }

            // The extra margin shrinks from collapseDistance to 0 as the interpolated fraction
            // rises. With 360 px and a fraction of 0.25, the margin above the original is 270 px.
            // Math.max keeps it from going negative.
            int deltaMargin = (int) Math.max(collapseDistance - collapseDistance * value, 0);
            textLayoutParams.topMargin = deltaMargin + originalTopMargin;
            // Applying the params again makes the new margin take effect on each frame.
            textContainer.setLayoutParams(textLayoutParams);

            postInvalidate();
        });

        collapseAnimator.setInterpolator(new DecelerateInterpolator(1.5f));
        collapseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // resultCallback must already be set, and it runs first so that freedMemory is
                // updated before launch reads it. A cancel from release also ends up here, which
                // is why the launch checks cancelled.
                resultCallback.onResultShown();
                if (!cancelled) {
                    CleanResultActivity.launch(getContext(), freedMemory);
                }
            }
        });

        collapseAnimator.start();
    }

    public void setCleanMemoryTitleText(String text) {
        titleText.setText(text);
    }

    public void setCleanMemorySummaryText(String text) {
        summaryText.setText(text);
    }

    public void setCleanMemoryIconList(List<Drawable> iconList) {
        if (trackLayout != null) {
            trackLayout.setAppIconList(iconList);
        }
    }

    public void setCleanTurbineResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setFreedMemory(long size) {
        this.freedMemory = size;
    }

    public void release() {
        // Set before the animators are canceled, because canceling a ValueAnimator also fires
        // onAnimationEnd, and that listener must see the flag to skip the launch.
        cancelled = true;

        if (pendingAnimator != null) {
            if (pendingAnimator.isStarted()) {
                pendingAnimator.cancel();
                pendingAnimator = null;
            }
        }

        if (collapseAnimator != null) {
            // Only a started animator is canceled and cleared; one that has not started keeps its
            // reference.
            if (collapseAnimator.isStarted()) {
                collapseAnimator.cancel();
                collapseAnimator = null;
            }
        }

        if (trackLayout != null) {
            // Stops the track even after it has been removed from this layout.
            trackLayout.stop();
        }
    }

    @Override
    public void onTrackStart() {
    }

    @Override
    public void onTrackProgress(float progress) {
    }

    @Override
    public void onTrackFinished(boolean isFinished) {
    }

    @Override
    public void onTrackReset() {
    }

    @Override
    public void onTrackEnd() {
    }

    @Override
    public void onTrackPause() {
    }

    public void onHostStart() {
    }

    public void onHostStop() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The title layout is the only view that registers this listener in initViews.
        if (id == R.id.title_layout) {
            if (finishCallback != null) {
                finishCallback.requestFinish();
            }
        }
    }

    public interface ResultCallback {
        void onResultShown();
    }

    public interface FinishCallback {
        void requestFinish();
    }
}
