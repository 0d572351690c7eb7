/*
 * Draws a trash bin from two drawables, a body and a lid, and animates the lid open by rotating it
 * 30 degrees. The rotation pivot lies on the lid's lower edge, to the left of the lid. setBounds
 * places the lid at the top and the body at the bottom, both inset from the left by the lid's
 * height to leave room for the swing. open and close do nothing when already in that state.
 * Otherwise each starts a 100 ms animation from the current angle and cancels any running one.
 */
package launcher.guide;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.lanvavik.emo_launcher.R;

/**
 * Trash bin drawable.
 */
public class TrashBinDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Drawable bodyDrawable;
    /**
     * Intrinsic heights are read once in the constructor and used both for layout in setBounds and
     * for the reported size.
     */
    private final int bodyHeight;

    private final Drawable coverDrawable;
    private final int coverHeight;

    private int pivotX;
    private int pivotY;

    private int angle;
    private boolean opened;
    private ValueAnimator animator;

    private final int padding;

    /**
     * Constructor.
     */
    public TrashBinDrawable(Resources resources) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLUE);

        bodyDrawable = resources.getDrawable(R.drawable.ic_garbage_bin_body);
        bodyHeight = bodyDrawable.getIntrinsicHeight();

        coverDrawable = resources.getDrawable(
                R.drawable.ic_garbage_bin_cover);
        coverHeight = coverDrawable.getIntrinsicHeight();

        // Extra height added in getIntrinsicHeight.
        padding = ScreenUtils2.dpToPx(AppContextHolder.getContext(), 1);
    }

    @Override
    public void draw(Canvas canvas) {
        // Only the lid is drawn under the rotation; restoring before drawing the body keeps the
        // body upright.
        int checkPoint = canvas.save();
        canvas.rotate(angle, pivotX, pivotY);

        coverDrawable.draw(canvas);
        canvas.restoreToCount(checkPoint);

        bodyDrawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        final int x = left + coverHeight;
        final int y = bottom - bodyHeight;
        // e.g. bounds 0,0,100,120 with lid height 20 and body height 90 give the body
        // 20,30,100,120, the lid 20,0,100,20 and the pivot 0,20.
        bodyDrawable.setBounds(x, y, right, bottom);
        coverDrawable.setBounds(x, top, right, top + coverHeight);

        pivotX = left;
        // The pivot sits one lid-height left of the lid, on its bottom edge, so a negative angle
        // lifts the lid's far end.
        pivotY = top + coverHeight;
    }

    @Override
    public int getIntrinsicHeight() {
        return bodyHeight + coverHeight + padding;
    }

    @Override
    public int getIntrinsicWidth() {
        // Lid width plus lid height, which matches the left inset applied in setBounds.
        return coverDrawable.getIntrinsicWidth()
                + coverDrawable.getIntrinsicHeight();
    }

    /**
     * Open the cover
     */
    public void open() {
        if (opened) {
            return;
        }

        // The flag is set before the animation starts, so a second open during it returns early.
        opened = true;
        if (animator != null) {
            animator.cancel();
        }

        // The target -30 turns the lid counter-clockwise. Starting from the current angle lets an
        // open that interrupts a close continue without a jump.
        animator = ValueAnimator.ofInt(angle, -30);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Integer) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animator.setDuration(100);
        animator.start();
    }

    /**
     * Close the cover
     */
    public void close() {
        if (!opened) {
            return;
        }

        opened = false;
        if (animator != null) {
            animator.cancel();
        }

        // Returns to 0, the lid's rest position.
        animator = ValueAnimator.ofInt(angle, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Integer) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animator.setDuration(100);
        animator.start();
    }
}
