/*
 * Spinner of twelve rounded bars spaced 30 degrees apart on a circle, each fading on its own
 * repeating animation. createAnimators builds and starts a scale and an alpha animator per bar
 * with staggered delays. Their update listeners write into the per-bar arrays and request a
 * redraw, and draw paints each bar with its current alpha.
 */
package launcher.guide;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class SpinFadeIndicator extends Indicator {
    float[] scales = {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f};
    int[] alphas = {255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Sizes follow the view width, and getViewWidth() / 15 is integer division. For a
        // 150-pixel view the bar half-length is 10 and the circle radius is 150 / 2.8 - 10, about
        // 43.6.
        float radius = (getViewWidth() / 15);

        for (int i = 0; i < 12; i++) {
            canvas.save();
            Point2 point = computePoint(getViewWidth(), getViewHeight(), getViewWidth() / 2.8f - radius, Math.PI/6*i);
            canvas.translate(point.x, point.y);
            // Rotating by the bar's own angle makes it point outward along its radius; the angle
            // π/6·i radians equals i·30 degrees.
            canvas.rotate(i*30);
            paint.setAlpha(alphas[i]);
            canvas.drawRoundRect(new RectF(-radius, -radius/3, radius*1.2f, radius/3), 5, 5, paint);
            canvas.restore();
        }
    }


    Point2 computePoint(int viewWidth, int viewHeight, float r, double arc) {
        // Center of the view plus r along the angle. viewWidth / 2 is integer division, so an odd
        // width rounds down.
        double translateX = viewWidth / 2 + r * Math.cos(arc);
        double translateY = viewHeight / 2 + r * Math.sin(arc);
        return new Point2((float) translateX, (float) translateY);
    }

    final class Point2 {
        public float x, y;

        public Point2( float x, float y ){
            this.x = x;
            this.y = y;
        }
    }

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();

        // Bar i waits delays[i] ms before its first cycle; for example, bar 6 starts after 720 ms,
        // so the fade travels around the ring.
        int[] delays = new int[]{0, 120, 240, 360, 480, 600, 720, 780, 840, 900, 960, 1020, 1080};
        for (int i = 0; i < 12; i++) {
            final int index = i;

            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1f, 0.4f, 1f);
            scaleAnim.setDuration(1000);
            // Each bar pulses until it is ended or cancelled.
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[index]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (float) animation.getAnimatedValue();
                    postInvalidateView();
                }
            });
            // Animators start here as they are built, before controlAnimators is ever called.
            scaleAnim.start();

            // Alpha dips from fully opaque down to 77 of 255 and back within each one-second
            // cycle.
            ValueAnimator alphaAnim = ValueAnimator.ofInt(255, 77, 255);
            alphaAnim.setDuration(1000);
            alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnim.setStartDelay(delays[index]);
            alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    alphas[index] = (int) animation.getAnimatedValue();
                     postInvalidateView();
                }
            });
            alphaAnim.start();

            animators.add(scaleAnim);
            animators.add(alphaAnim);
        }
        return animators;
    }
}
