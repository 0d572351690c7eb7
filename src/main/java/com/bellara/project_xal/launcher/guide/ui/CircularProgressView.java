/*
 * Draws a circular track, an animated arc over it, and a text label from a string resource in the
 * middle, using colours, thickness and timing read from styleable attributes with resource
 * defaults. sweepAngle, startAngle and rotationOffset are shared state: animator listeners write
 * them and onDraw reads them. startLoop chains animSteps steps, each growing then shrinking the
 * arc while turning it, into one AnimatorSet that restarts itself on end unless cancelled.
 * Attaching or becoming visible starts the loop; detaching or hiding stops it.
 */
package com.bellara.project_xal.launcher.guide.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.lanvavik.emo_launcher.R;

import launcher.guide.FontManager;
import launcher.guide.ScreenUtils2;
import launcher.guide.StyleableAttrs;

/**
 * 循环旋转的圆弧进度View，中间绘制图标文字
 */

public class CircularProgressView extends View {
    // variables
    private float sweepAngle = 0;
    private int strokeWidth;
    private int arcColor;
    private int trackColor;
    private int animDuration;
    private int animSteps;

    // other
    private Paint arcPaint;
    private Paint trackPaint;
    private RectF arcBounds;
    private float startAngle;
    private int diameter = 0;
    /**
     * Extra rotation added to startAngle when drawing; it runs from 0 to 720 degrees across one
     * full loop.
     */
    private float rotationOffset;
    private AnimatorSet animatorSet;
    private ValueAnimator firstAnimator;
    private ValueAnimator secondAnimator;

    private TextPaint textPaint;
    private int textX,textY;
    private String label;

    // Constructors
    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    protected void init(AttributeSet attrs, int defStyle) {
        readAttributes(attrs, defStyle);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        updatePaints();
        arcBounds = new RectF();
        textPaint= FontManager.createPaint(ScreenUtils2.dpToPx(getContext(),25));
        textPaint.setColor(Color.WHITE);
        label=getResources().getString(R.string.ic_bird);
    }

    private void readAttributes(AttributeSet attrs, int defStyle) {
        // The numeric indices below are positions within the CircularProgressView styleable array,
        // each falling back to a resource default when the attribute is absent.
        final TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableAttrs.styleable.CircularProgressView, defStyle, 0);

        final Resources resources = getResources();

        strokeWidth = array.getDimensionPixelSize(7,
                resources.getDimensionPixelSize(R.dimen.cpv_default_thickness));

        startAngle = array.getFloat(6,
                resources.getInteger(R.integer.cpv_default_start_angle));

        arcColor = array.getColor(5,resources.getColor(R.color.cpv_default_color));

        trackColor=array.getColor(4,resources.getColor(R.color.cpv_default_bg_color));

        animDuration = array.getInteger(0,
                resources.getInteger(R.integer.cpv_default_anim_duration));

        animSteps = array.getInteger(1,
                resources.getInteger(R.integer.cpv_default_anim_steps));

        // The TypedArray must be recycled once all values are read.
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int paddingH = this.getPaddingLeft() + this.getPaddingRight();
        final int paddingV = this.getPaddingTop() + this.getPaddingBottom();
        final int width = this.getMeasuredWidth() - paddingH;
        final int height = this.getMeasuredHeight() - paddingV;
        // Forces a square: the smaller content side wins and padding is added back. Measured 200 ×
        // 150 with 10 px padding on every side gives content 180 × 130, diameter 130, and a final
        // size of 150 × 150.
        diameter = (width >= height) ? height : width;
        this.setMeasuredDimension(diameter + paddingH, diameter + paddingV);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final int width = w - this.getPaddingLeft() - this.getPaddingRight();
        final int height = h - this.getPaddingTop() - this.getPaddingBottom();
        // Recomputed here because the size finally assigned may differ from what onMeasure chose.
        diameter = (width >= height) ? height : width;
        updateLayout();
    }

    private void updateLayout() {
        int paddingLeft = this.getPaddingLeft();
        int paddingTop = this.getPaddingTop();
        // The bounds are inset by strokeWidth on every side of the content square so the stroked
        // arc is not clipped at the view edges.
        arcBounds.set(
                (float) paddingLeft + strokeWidth,
                (float) paddingTop + strokeWidth,
                (float) paddingLeft + diameter - strokeWidth,
                (float) paddingTop + diameter - strokeWidth);

        textX= (int) arcBounds.centerX();
        final Paint.FontMetrics fm=textPaint.getFontMetrics();
        // Baseline that centres the glyph box vertically: ascent is negative, so with top 10,
        // height 100, ascent −20 and descent 5 the result is 10 + (100 + 15) / 2 = 67.5, cut to
        // 67.
        textY= (int) (arcBounds.top+(arcBounds.height()-(fm.ascent+fm.descent))/2);
    }

    private void updatePaints() {
        arcPaint.setColor(arcColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // The track copies the arc's stroke style, width and cap and differs only in colour.
        trackPaint.set(arcPaint);
        trackPaint.setColor(trackColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track is a full circle on the same bounds as the arc, so the arc always runs along
        // it.
        canvas.drawCircle(arcBounds.centerX(),arcBounds.centerY(),arcBounds.width()/2,trackPaint);
        // useCenter is false, so only the curved stroke is drawn, not a wedge.
        canvas.drawArc(arcBounds, startAngle + rotationOffset, sweepAngle, false, arcPaint);
        canvas.drawText(label,textX,textY,textPaint);
    }

    public void start() {
        startLoop();
    }

    public void startLoop() {
        // Running animators are cancelled before a new set is built, so repeated starts from
        // attach, visibility callbacks and setVisibility never leave two loops writing the shared
        // angle fields.
        if (firstAnimator != null && firstAnimator.isRunning()) {
            firstAnimator.cancel();
        }

        if (secondAnimator != null && secondAnimator.isRunning()) {
            secondAnimator.cancel();
        }

        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        // Smallest arc length; each step's sweep starts from and returns to 15 degrees.
        sweepAngle = 15;
        animatorSet = new AnimatorSet();
        AnimatorSet previousStep = null;
        for (int i = 0; i < animSteps; i++) {
            AnimatorSet step = createStep(i);
            AnimatorSet.Builder builder = animatorSet.play(step);
            if (previousStep != null) {
                // Chaining each step after the previous one makes the steps run one at a time in
                // order of i.
                builder.after(previousStep);
            }
            previousStep = step;
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // Each loop gets its own listener, so the flag starts false for every new set.
            boolean cancelled = false;
            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel also triggers onAnimationEnd; the flag keeps a stopped or replaced loop
                // from starting again.
                if (!cancelled) {
                    startLoop();
                }
            }
        });
        animatorSet.start();
    }

    public void stop() {

        if (firstAnimator != null) {
            firstAnimator.cancel();
            firstAnimator = null;
        }

        if (secondAnimator != null) {
            secondAnimator.cancel();
            secondAnimator = null;
        }

        if (animatorSet != null) {
            // Cancelling here reaches the loop's listener, which sees the cancel and does not
            // restart.
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    private AnimatorSet createStep(float i) {

        // For animSteps 4: maxAngle = 3 × 360 / 4 + 15 = 285 and gap = 270, so step i starts its
        // shrink at −90 + 270 × i.
        final float maxAngle = (animSteps - 1) * (float) 360 / animSteps + 15;
        final float gap = maxAngle - 15;
        final float sweep_begin = -90 + gap * i;

        ValueAnimator sweepAnim = ValueAnimator.ofFloat(15, maxAngle);
        // Each half lasts animDuration / animSteps / 2 in integer division, so one step lasts
        // about animDuration / animSteps and the whole loop about animDuration.
        sweepAnim.setDuration(animDuration / animSteps / 2);
        sweepAnim.setInterpolator(new DecelerateInterpolator(1));
        sweepAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                sweepAngle = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });

        // Rotation covers the first half of this step's share of 720 degrees; with 4 steps, step 0
        // turns from 0 to 90 here and from 90 to 180 in the second half.
        ValueAnimator rotationAnim = ValueAnimator.ofFloat
                (720 * i / animSteps, 720 * (0.5f + i) / animSteps);
        rotationAnim.setDuration(animDuration / animSteps / 2);
        rotationAnim.setInterpolator(new LinearInterpolator());
        rotationAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // No invalidate here; the sweep animator running alongside redraws on each of its
                // updates.
                rotationOffset = (float) valueAnimator.getAnimatedValue();
            }
        });

        ValueAnimator sweepAnim2 = ValueAnimator.ofFloat
                (sweep_begin, sweep_begin + (maxAngle - 15));
        sweepAnim2.setDuration(animDuration / animSteps / 2);
        sweepAnim2.setInterpolator(new DecelerateInterpolator(1));
        sweepAnim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                startAngle = (float) valueAnimator.getAnimatedValue();
                // While the tail moves forward by gap, the sweep shrinks: with 4 steps it starts
                // at 285 − sweep_begin + sweep_begin = 285 and ends at 285 − (sweep_begin + 270) +
                // sweep_begin = 15. This also overwrites the startAngle read from the attributes.
                sweepAngle = maxAngle - startAngle + sweep_begin;
                invalidate();
            }
        });

        ValueAnimator rotationAnim2 = ValueAnimator.ofFloat
                (720 * (0.5f + i) / animSteps, 720 * (i + 1) / animSteps);
        rotationAnim2.setDuration(animDuration / animSteps / 2);
        rotationAnim2.setInterpolator(new LinearInterpolator());
        rotationAnim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                rotationOffset = (float) valueAnimator.getAnimatedValue();
            }
        });

        AnimatorSet as = new AnimatorSet();
        as.play(sweepAnim).with(rotationAnim);
        // The shrink pair starts when rotationAnim ends; both first-half animators share one
        // duration, so the two halves run back to back.
        as.play(sweepAnim2).with(rotationAnim2).after(rotationAnim);
        return as;
    }

    // Event handlers

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // start is startLoop, so this restarts the loop whenever the view joins a window.
        start();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Called for changes to this view or any ancestor; only VISIBLE restarts, any other value
        // stops.
        if (visibility == View.VISIBLE) {
            start();
        } else {
            stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    public void setVisibility(int visibility) {
        int oldVisibility = getVisibility();
        super.setVisibility(visibility);
        // Reacts only to real changes, so setting the same visibility again does not restart the
        // loop.
        if (visibility != oldVisibility) {
            if (visibility == View.VISIBLE) {
                startLoop();
            } else if (visibility == View.GONE || visibility == View.INVISIBLE) {
                stop();
            }
        }
    }
}
