/*
 * Floating badge inflated from a layout, with an icon, a back button and a small corner label. The
 * constructor builds two animators: a pop-in scale and fade for the whole view, and a shake of the
 * icon. onAttachedToWindow starts both on every attach, and detaching ends them and clears the
 * corner label. setCorner shows at most two characters in white on a red circle drawn by
 * createCornerBackground.
 */
package com.bellara.project_xal.launcher.guide.function.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

import launcher.guide.ScreenUtils2;

/**
 * 悬浮窗
 */
public class CampaignFloatWindowView extends FrameLayout {
    /**
     * Scales and fades this whole view; it is built once in initViews and reused on every attach.
     */
    private ObjectAnimator scaleAnimator;
    /**
     * Moves only the icon up and down; it is built once and reused on every attach.
     */
    private ObjectAnimator bounceAnimator;
    private Context context;
    private View rootView;
    private ImageView icon;
    private ImageView backButton;
    private TextView cornerText;
    private FrameLayout personalContainer;
    private int cornerPadding;

    public CampaignFloatWindowView(Context context) {
        this(context, null);
    }

    public CampaignFloatWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored before initViews runs, because inflation and the dp conversions there read this
        // field.
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(this.context).inflate(R.layout.campaign_float_window_view, this);
        this.icon = findViewById(R.id.campaign_float_window_icon);
        this.backButton = findViewById(R.id.campaign_float_window_back);
        this.rootView = findViewById(R.id.root_view);
        this.cornerText = this.findViewById(R.id.campaign_float_window_corner);
        this.personalContainer = findViewById(R.id.personal_container_view);
        cornerPadding = ScreenUtils2.dpToPx(context, 8);

        // Only builds the animators; onAttachedToWindow starts them.
        startAnimations();
    }

    private void startAnimations() {
        // With three values the 1.2 overshoot falls at the halfway point, 240 ms into the 480 ms
        // run, while alpha rises linearly from 0 to 1 over the whole run.
        this.scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.2f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.2f, 1.0f),
                PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f)).setDuration(480);
        // onAnimationEnd also fires after cancel(), so this leaves the view at full size and
        // opacity however the animation stops.
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                CampaignFloatWindowView.this.setScaleX(1f);
                CampaignFloatWindowView.this.setScaleY(1f);
                CampaignFloatWindowView.this.setAlpha(1f);
            }
        });

        // The amplitude is an int in pixels, and the keyframes switch between +A and -A every 60
        // ms of the 600 ms run before shrinking to A/2 and A/4. For example, A = 12 gives 6 and 3,
        // and A = 5 gives 2 and 1 because of integer division.
        int translationY = ScreenUtils2.dpToPx(this.context, 4.0f);
        Keyframe[] k = new Keyframe[11];
        k[0] = Keyframe.ofFloat(0.0f, 0.0f);
        k[1] = Keyframe.ofFloat(0.1f, translationY);
        k[2] = Keyframe.ofFloat(0.2f, -translationY);
        k[3] = Keyframe.ofFloat(0.3f, translationY);
        k[4] = Keyframe.ofFloat(0.4f, -translationY);
        k[5] = Keyframe.ofFloat(0.5f, translationY);
        k[6] = Keyframe.ofFloat(0.6f, -translationY);
        // 最后几帧幅度变小
        k[7] = Keyframe.ofFloat(0.7f, translationY / 2);
        k[8] = Keyframe.ofFloat(0.8f, -translationY / 2);
        k[9] = Keyframe.ofFloat(0.9f, translationY / 4);
        k[10] = Keyframe.ofFloat(1.0f, 0.0f);
        PropertyValuesHolder translationYph = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, k);

        // Only the icon is targeted, so the shake does not move the back button or the corner
        // label.
        this.bounceAnimator = ObjectAnimator.ofPropertyValuesHolder(this.icon, translationYph);
        this.bounceAnimator.setDuration(600);
        bounceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                CampaignFloatWindowView.this.icon.setTranslationY(0f);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both animators start together, so the icon shakes while the view is still popping in.
        if (this.scaleAnimator != null) {
            this.scaleAnimator.start();
        }
        if (this.bounceAnimator != null) {
            this.bounceAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimations();
    }

    private void cancelAnimations() {
        // end() rather than cancel() jumps each animator to its final values and runs the end
        // listeners, which reset scale, alpha and icon translation.
        if (this.scaleAnimator != null && this.scaleAnimator.isStarted()) {
            this.scaleAnimator.end();
        }
        if (this.bounceAnimator != null && this.bounceAnimator.isStarted()) {
            this.bounceAnimator.end();
        }

        // The label is cleared on detach, so a view that is attached again starts without a corner
        // label.
        setCorner(null);
    }

    /**
     * Returns the layout param width, not the measured width, so it may be MATCH_PARENT or
     * WRAP_CONTENT (negative constants); it returns 0 when the root view is missing.
     */
    public int getIconSizeX() {
        if (this.rootView == null) {
            return 0;
        }
        return this.rootView.getLayoutParams().width;
    }

    public int getIconSizeY() {
        if (this.rootView == null) {
            return 0;
        }
        return this.rootView.getLayoutParams().height;
    }

    public void setBackListener(OnClickListener listener) {
        if (this.backButton != null) {
            this.backButton.setOnClickListener(listener);
        }
    }

    /**
     * A null or empty message hides the label and clears its text. A shown label always gets white
     * text on a red circle.
     */
    public void setCorner(String message) {
        if (cornerText == null) {
            return;
        }

        if (TextUtils.isEmpty(message)) {
            cornerText.setVisibility(GONE);
            cornerText.setText(null);
        } else {
            cornerText.setVisibility(VISIBLE);
            // Anything longer than two characters is cut, so "NEW" shows as "NE".
            if (message.length() > 2) {
                message = message.substring(0, 2);
            }
            cornerText.setText(message);
            final int color1 = Color.WHITE;
            cornerText.setTextColor(color1);

            int red = Color.RED;
            cornerText.setBackgroundDrawable(createCornerBackground(context, red));
        }
    }

    /**
     * The bitmap is the diameter plus penSize on each side. For example, with a diameter of 24 px
     * and penSize of 1 px, the bitmap is 26x26 and the circle has its center at (13,13) and a
     * radius of 12.
     */
    public static Drawable createCornerBackground(Context context, int color) {
        final int diameter = ScreenUtils2.dpToPx(context, 12f);
        final int penSize = ScreenUtils2.dpToPx(context, 0.2f);
        Bitmap bitmap = Bitmap.createBitmap(diameter + penSize * 2, diameter + penSize * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(color);
        // Shifting by penSize centers the circle inside the margin, so its edge is not cut off at
        // the bitmap border.
        canvas.translate(penSize * 1.0f, penSize * 1.0f);
        canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2, p);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
