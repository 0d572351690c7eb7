/*
 * Draws a white stroked ring centred on another view, the icon. The ring grows from the icon's
 * half-size to twice that and fades out over half a second, starting when this view is attached.
 * Each animation frame stores the fraction and redraws. Detaching drops the listeners before
 * cancelling, so the completion callback runs only if the animation ends while this view is
 * attached.
 */
package launcher.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Laid over the screen when an icon's clean ends: a ring grows out of the icon and fades, then the
 * completion callback runs.
 */
public class CleanCellView extends View {
    private static final long DURATION = 500L;

    private final View iconView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every frame to map the icon's window position into this view's coordinates without
     * allocating.
     */
    private final int[] iconLocation = new int[2];
    private final int[] ownLocation = new int[2];
    private ValueAnimator animator;
    private float fraction;
    private Runnable completionCallback;

    public CleanCellView(Context context, View iconView) {
        super(context);
        this.iconView = iconView;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFFFFFF);
    }

    public void setCompletionCallback(Runnable completionCallback) {
        this.completionCallback = completionCallback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            fraction = animation.getAnimatedFraction();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (completionCallback != null) {
                    completionCallback.run();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Listeners are removed first because cancel would otherwise reach onAnimationEnd and
            // run the completion callback.
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        iconView.getLocationInWindow(iconLocation);
        getLocationInWindow(ownLocation);
        // Example: the icon at window x 100, this view at x 20 and an icon width of 80 give cx =
        // 100 - 20 + 40 = 120.
        float cx = iconLocation[0] - ownLocation[0] + iconView.getWidth() / 2f;
        float cy = iconLocation[1] - ownLocation[1] + iconView.getHeight() / 2f;
        float base = Math.max(iconView.getWidth(), iconView.getHeight()) / 2f;
        paint.setStrokeWidth(base / 6f);
        // At fraction 0.5 the alpha is 127 and the radius is 1.5 times base.
        paint.setAlpha((int) (255 * (1f - fraction)));
        canvas.drawCircle(cx, cy, base * (1f + fraction), paint);
    }
}
