/*
 * Draws a white disc over three translucent colored discs of the same radius whose centers circle
 * the middle, giving a rim that shifts color. startAnimation runs a repeating ValueAnimator that
 * rewrites angle and pulses the colored paints' alpha each frame, then invalidates; stopAnimation
 * cancels it. onMeasure makes the view square, no wider than the screen, and derives the radius,
 * center and orbit radii that onDraw reads.
 */
package com.bellara.project_xal.launcher.launcherdefault.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import launcher.guide.ScreenUtils2;

public class DefaultLauncherCircleView extends View {

    private Paint paintBlue;
    private Context context;
    private Paint paintYellow;
    private Paint paintRed;
    private Paint paintWhite;

    private int padding; // 与父布局的边距
    private int baseSize; // 轨道半径的基准

    private int circleRadius; // 圆的半径
    private int orbitRadius1; // 轨道 1 半径
    private int orbitRadius2; // 轨道 2 半径
    private int centerX; // 中心点
    private int centerY; // 中心点

    /**
     * Swept from 360 to 0 by the animator. onDraw passes it, with offsets, straight to Math.sin
     * and Math.cos, which read radians, so one sweep is about 57 turns (360 / 2π).
     */
    private float angle;
    /**
     * Climbs from 0 to 52 and back by one unit per animation frame, so the pulse speed follows the
     * frame rate.
     */
    private int alphaStep;
    private int alphaValue;
    private boolean increasing;
    private ValueAnimator animator;

    public DefaultLauncherCircleView(Context context) {
        super(context);
        initPaints(context);
    }

    public DefaultLauncherCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void initPaints(Context context) {
        this.context = context;
        paintBlue = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBlue.setColor(0xFF8932FF);

        paintRed = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintRed.setColor(0xFFFF28F7);

        paintYellow = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintYellow.setColor(0xFFFFF21E);

        paintWhite = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintWhite.setColor(0xFFFFFFFF);

        // 设置与父布局的边距
        padding = ScreenUtils2.dpToPx(this.context, 8.0f);

        // 轨道半径基准与边距相同
        baseSize = padding;
    }

    public void startAnimation() {
        // A second call while running is ignored, so the angle is not reset.
        if (animator != null && animator.isStarted()) {
            return;
        }
        animator = ValueAnimator.ofFloat(360f, 0f);
        // 540 000 ms, nine minutes per sweep, repeating without end.
        animator.setDuration(540 * 1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(null);
        // Each start restarts the pulse from its lowest alpha.
        alphaStep = 0;
        increasing = true;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();

                // Trace: the step climbs to 52, the next frame sees 52 > 51 and turns down, and at
                // 0 the next frame sees 0 < 1 and turns up.
                if (alphaStep > 51) {
                    increasing = false;
                } else if (alphaStep < 1) {
                    increasing = true;
                }
                if (increasing) {
                    alphaStep += 1;
                } else {
                    alphaStep -= 1;
                }
                // Gives 102 to 154, so the clamp to 100..155 never changes the value.
                alphaValue = 102 + alphaStep;
                alphaValue = Math.min(155, Math.max(100, alphaValue));
                paintBlue.setAlpha(alphaValue);
                paintRed.setAlpha(alphaValue);
                paintYellow.setAlpha(alphaValue);
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width;

        // Under AT_MOST the view takes the screen width, bounded by the given width. Otherwise it
        // takes the smaller of the given width and the screen width.
        if (widthMode == MeasureSpec.AT_MOST) {
            // 如果模式是 AT_MOST, 计算宽度为屏幕宽度 (不超过给定宽度)
            width = Math.min(widthSize, getScreenWidth(context));
        } else {
            // 否则取给定宽度与屏幕宽度中的较小值
            width = Math.min(widthSize, getScreenWidth(context));
        }

        // Both specs are built from the width, which keeps the view square.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, widthMode), MeasureSpec.makeMeasureSpec(width, widthMode));

        // With width 1080 and padding 24 px, circleRadius is 516 and the center 540. The orbit
        // radii are 26 (√5/2·24 ≈ 26.8) and 26 (√1.2·24 ≈ 26.3), so the colored discs sit only
        // slightly off the white one.
        circleRadius = width / 2 - padding;
        centerX = centerY = circleRadius + padding; // 中心点
        orbitRadius1 = (int) ((Math.sqrt(5)) / 2 * baseSize); // 轨道 1 半径
        orbitRadius2 = (int) (Math.sqrt(1.2) * baseSize); // 轨道 2 半径
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fixed offsets keep the three discs apart on their orbits; red and yellow share
        // orbitRadius2, blue uses orbitRadius1.
        Float angle_1 = angle + (-65);
        canvas.drawCircle(centerX + (int) (orbitRadius1 * Math.sin(angle_1)),
                centerY + (int) (orbitRadius1 * Math.cos(angle_1)),
                circleRadius, paintBlue); // 蓝色圆

        Float angle_2 = angle + 45;
        canvas.drawCircle(centerX + (int) (orbitRadius2 * Math.sin(angle_2)),
                centerY + (int) (orbitRadius2 * Math.cos(angle_2)),
                circleRadius, paintRed); // 红色圆

        Float angle_3 = angle + 135;
        canvas.drawCircle(centerX + (int) (orbitRadius2 * Math.sin(angle_3)),
                centerY + (int) (orbitRadius2 * Math.cos(angle_3)),
                circleRadius, paintYellow); // 黄色圆

        // Drawn last so it covers the colored discs, leaving only their edges past its rim
        // visible.
        canvas.drawCircle(centerX, centerY, circleRadius, paintWhite); // 白色圆
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return dm.widthPixels;
    }

    public void stopAnimation() {
        if (animator != null && animator.isStarted()) {
            // Cancelling leaves angle and alpha at their last values until the next start.
            animator.cancel();
        }
    }
}
