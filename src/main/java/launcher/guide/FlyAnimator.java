/*
 * Flies the dragged view from its current place on the drag layer toward a target rectangle,
 * moving it like a projectile and fading it out. The constructor measures the start rectangle and
 * calls computeDuration, which works out the flight time and both accelerations. onAnimationUpdate
 * then places the layer's animated view along that path. The animator driving this listener is
 * expected to run for getTotalDuration, which adds a 300 ms hold at the end.
 */
package launcher.guide;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.animation.DecelerateInterpolator;

import com.bellara.xallauncher.DragLayer;
import com.bellara.xallauncher.DragView;

public class FlyAnimator implements ValueAnimator.AnimatorUpdateListener {
    protected final DropTarget.DragInfo holder;
    protected final float velocityX;
    protected final float velocityY;
    protected final Rect targetRect;
    protected final DragLayer dragLayer;
    protected final Rect startRect;
    protected final int duration;
    protected final TimeInterpolator interpolator = new DecelerateInterpolator(0.75f);
    protected final float decelFraction;
    protected float accelerationY;
    protected float accelerationX;

    public FlyAnimator(DropTarget.DragInfo holder, PointF velocity, Rect targetRect, DragLayer dragLayer) {
        this.holder = holder;
        // Dividing by 1000 puts velocity on the same millisecond scale as the time used in
        // computeDuration and onAnimationUpdate.
        this.velocityX = velocity.x / 1000;
        this.velocityY = velocity.y / 1000;
        this.targetRect = targetRect;
        this.dragLayer = dragLayer;
        startRect = new Rect();
        dragLayer.getViewRectRelativeToSelf(holder.dragView, startRect);

        // Corrects the rectangle for the view's scale: with scale 1.2 and width 100 the bias is
        // 10, so left moves in by 10 and right moves in by 10.
        float widthBias = (holder.dragView.getScaleX() - 1f) * holder.dragView.getMeasuredWidth() / 2f;
        float heightBias = (holder.dragView.getScaleX() - 1f) * holder.dragView.getMeasuredHeight() / 2f;
        startRect.left += widthBias;
        startRect.right -= widthBias;
        startRect.top += heightBias;
        startRect.bottom -= heightBias;

        duration = computeDuration();
        // This is the share of the whole animation spent moving: for a duration of 600 it is
        // 600/900, about 0.667.
        decelFraction = (float) duration / (duration + 300);
    }

    protected int computeDuration() {
        float g = 0.5f;
        float h = -startRect.bottom;
        float v = velocityY; //传进来的初始速度像素值

        double t;// 时间,单位是毫秒
        float xr;
        // Solves a*t²/2 + v*t = -bottom for t, the moment the rectangle's bottom edge reaches y =
        // 0. For example, bottom 1000 and v -50 give delta 1500 and t about 22.5 ms.
        float delta = (g * 2 * h) + (v * v);
        if (delta >= 0) {
            // 没超过最顶点时y方向加速度等于g
            accelerationY = g;
        } else {
            // 超过顶点时加速度等于速度平方除以两倍距离
            accelerationY = (v * v) / (-h * 2);
            // With no real root, the acceleration is reset so the apex lands exactly at that
            // height. Then t = -v/a.
            delta = 0;
        }
        t = (-(v) - Math.sqrt(delta)) / accelerationY;

        // 固定x方向所经过的时间与Y方向相同
        xr = -startRect.exactCenterX() + targetRect.exactCenterX();
        // Picks the x acceleration so the center travels exactly xr in the same time t.
        accelerationX = (float) (2 * (xr - velocityX * t) / (t * t));

        return (int) Math.round(t);
    }

    public final int getTotalDuration() {
        return duration + 300;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();

        // Past decelFraction the time is clamped to 1, so the view holds its final position.
        float scaledFraction = (fraction > decelFraction) ? 1 : fraction / decelFraction;
        DragView view = (DragView) dragLayer.getAnimatedView();
        float time = scaledFraction * duration;

        // 匀速运动 + 加速度
        view.setTranslationX(startRect.left
                + velocityX * time + accelerationX * time * time / 2);

        view.setTranslationY(startRect.top
                + velocityY * time + accelerationY * time * time / 2);

        // Alpha falls from 1 to 0 along a decelerating curve.
        view.setAlpha(1.0f - interpolator.getInterpolation(scaledFraction));
    }
}
