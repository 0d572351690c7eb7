/*
 * Shows a guide badge made of a purple-backed star icon and a one-line title, sized exactly to fit
 * them, and plays an entrance in which the star spins and grows, the background widens from zero
 * and the title fades in. The constructor computes the fixed dimensions first, then builds the
 * three children and measures the title text, so onMeasure can report a size before any layout.
 * hideContent and showContent set the start and end states that playEntranceAnimation moves
 * between; the animation calls hideContent first and showContent when it ends.
 */
package com.bellara.project_xal.launcher.guide.function.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

import launcher.guide.ScreenUtils2;

/**
 * 智能中心功能引导Page，旋转动画和展开动画
 */
public class SmartCenterPageGuideView extends FrameLayout {
    // view
    private View expandBackground;
    private ImageView star;
    private TextView label;

    // dimens
    private int spacing;
    private int textRightMargin;
    private int starSize;
    private int viewHeight;

    /**
     * Width that fits star, title and margins; it is used both for measurement and as the
     * background's target width during the entrance.
     */
    private int expandedWidth;


    private String title;


    private Context context;

    public SmartCenterPageGuideView(Context context) {
        this(context, null);
    }

    public SmartCenterPageGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDimens();
        initViews();
    }

    private void initDimens() {
        spacing= ScreenUtils2.dpToPx(context, 5);
        textRightMargin=ScreenUtils2.dpToPx(context, 12);
        starSize=ScreenUtils2.dpToPx(context, 18);
        title=getResources().getString(R.string.settings_smart_center);
    }

    private void initViews(){
        expandBackground =new View(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        expandBackground.setBackground(getResources().getDrawable(R.drawable.shape_half_coner_rect_bg_purple));
        addView(expandBackground,lp);

        star = new ImageView(context);
        lp = new LayoutParams(starSize, starSize);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.leftMargin=spacing;
        star.setImageDrawable(getResources().getDrawable(R.drawable.smart_center_page_guide_star));
        addView(star,lp);

        label=new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setTextSize(12f);
        lp=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp.topMargin=spacing;
        lp.bottomMargin=spacing;
        lp.rightMargin=textRightMargin;
        lp.gravity=Gravity.CENTER_VERTICAL;
        // Pushes the title past the star: one spacing before the star, the star itself, and one
        // spacing after it, matching the first three terms of expandedWidth.
        lp.leftMargin=starSize+spacing*2;
        label.setText(title);
        addView(label,lp);

        // Text is measured here from the paint rather than after layout, so expandedWidth and
        // viewHeight are ready by the first onMeasure call.
        int textWidth= (int) label.getPaint().measureText(title);
        Paint.FontMetrics fontMetrics=label.getPaint().getFontMetrics();
        // Height is the text's full glyph extent (top is negative, hence abs) plus one spacing
        // above and below, matching the label's top and bottom margins.
        int textHeight=(int) (spacing+Math.abs(fontMetrics.top)+fontMetrics.bottom+spacing);
        // For example, a title measuring 60 px with spacing 10, star 36 and right margin 24 gives
        // 10 + 36 + 10 + 60 + 24 = 140 px.
        expandedWidth=spacing+starSize+spacing+ textWidth +textRightMargin;
        viewHeight=textHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's constraints are discarded; the view is always exactly expandedWidth by
        // viewHeight, so an ancestor cannot stretch or shrink it.
        widthMeasureSpec= MeasureSpec.makeMeasureSpec(expandedWidth,MeasureSpec.EXACTLY);
        heightMeasureSpec=MeasureSpec.makeMeasureSpec(viewHeight,MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void hideContent(){
        // Collapsed state: turned star, zero-width background and invisible title. The width goes
        // through the layout params so the change takes effect on the next layout pass.
        star.setRotation(-180);
        LayoutParams lp= (LayoutParams) expandBackground.getLayoutParams();
        lp.width=0;
        expandBackground.setLayoutParams(lp);
        label.setAlpha(0);
    }

    public void playEntranceAnimation(){
        // Resets to the collapsed state so every replay starts from the same look; the rotation
        // animator then overrides the star's angle with its own start value of -90.
        hideContent();
        final AnimatorSet animatorSet=new AnimatorSet();
        // Star animation
        ValueAnimator rotationAnim = ObjectAnimator.ofPropertyValuesHolder(star,
                PropertyValuesHolder.ofFloat("rotation", -90, 0),
                PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1.0f)
        );
        // A null interpolator makes the animator run linearly.
        rotationAnim.setInterpolator(null);
        rotationAnim.setDuration(400);

        // Background animation
        ValueAnimator resizeAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        resizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();

                LayoutParams params = (LayoutParams)
                        expandBackground.getLayoutParams();
                // The decelerated fraction maps straight onto width, so 0.5 gives half of
                // expandedWidth; re-setting the params requests a layout so the new width is
                // drawn.
                params.width = (int) (fraction * expandedWidth);
                expandBackground.setLayoutParams(params);
            }
        });
        resizeAnim.setInterpolator(new DecelerateInterpolator());
        // Timeline: the star rotates and scales over 0–400 ms; because this animator is played
        // with it, the delay places the background growth at 300–500 ms.
        resizeAnim.setStartDelay(300);
        resizeAnim.setDuration(200);

        // Text animation
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(label, "alpha", new float[]{0.0f, 1.0f});
        alphaAnim.setInterpolator(null);
        // The text fade plays after the star animation ends at 400 ms, so with this delay it runs
        // from 500 to 900 ms, after the background has finished widening.
        alphaAnim.setStartDelay(100);
        alphaAnim.setDuration(400);

        animatorSet.play(rotationAnim)
                .with(resizeAnim)
                .before(alphaAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // onAnimationEnd also runs after a cancel, so the badge is left fully expanded
                // whether or not the animation completed.
                showContent();
            }
        });
        animatorSet.start();
    }

    public void showContent(){
        star.setRotation(0);
        LayoutParams lp= (LayoutParams) expandBackground.getLayoutParams();
        lp.width=expandedWidth;
        expandBackground.setLayoutParams(lp);
        label.setAlpha(1);
    }
}
