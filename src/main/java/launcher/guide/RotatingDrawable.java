/*
 * Wraps another drawable and draws it rotated about the center of its bounds, animating the angle
 * toward a target in rotateTo. Alpha, color filter, opacity and intrinsic size all pass through to
 * the wrapped drawable.
 */
package launcher.guide;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

/**
 * The image to rotate on the screen.
 */
public class RotatingDrawable extends Drawable {
    private Drawable drawable;

    /**
     * Current angle in whole degrees; it starts at 0 and only the animator changes it.
     */
    private int angle;
    private int pivotX;
    private int pivotY;

    private ValueAnimator animator;

    /**
     * Constructor.
     *
     * @param drawable Original image.
     */
    public RotatingDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        // The canvas is saved and restored so the rotation affects only the wrapped drawable, not
        // anything drawn afterwards.
        final int checkPoint = canvas.save();
        canvas.rotate(angle, pivotX, pivotY);
        drawable.draw(canvas);
        canvas.restoreToCount(checkPoint);
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // The wrapped drawable needs the same bounds in order to draw. The pivot is their center;
        // e.g. bounds 0,0,100,60 give the pivot 50,30.
        drawable.setBounds(left, top, right, bottom);

        pivotX = (left + right) / 2;
        pivotY = (top + bottom) / 2;
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    /**
     * Rotate the image to the given angle.
     *
     * @param angle Final angle in degree.
     */
    public void rotateTo(final int angle) {
        if (null != animator) {
            // Cancelling first keeps two animators from writing angle at the same time. The new
            // one starts at whatever angle was reached; e.g. a rotateTo(180) that interrupts a
            // turn from 0 to 90 at 45 animates from 45.
            animator.cancel();
        }

        animator = ValueAnimator.ofInt(this.angle, angle);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RotatingDrawable.this.angle = (Integer) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animator.setDuration(100L);
        animator.start();
    }
}
