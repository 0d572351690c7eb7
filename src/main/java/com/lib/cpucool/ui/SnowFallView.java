/*
 * Animates ten snowflakes falling from the top of the view to its height. startSnow sets the flags
 * and notifies the callback. The next draw gives each flake a random scale, alpha and start delay
 * and starts a 3500 ms animator for it. Each later draw paints the running flakes and invalidates
 * again until no animator is started, then clears snowing and reports onSnowEnd.
 */
package com.lib.cpucool.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

import launcher.guide.R;

/**
 * 降温动画
 */
public class SnowFallView extends View {


    private Bitmap flakeBitmap = null;
    private boolean snowing = false;
    /**
     * Per-flake values for indices 0 to 9, all refilled on the first draw after startSnow.
     */
    private float[] flakeScale = new float[10];
    private long[] flakeDuration = new long[10];
    private float[] flakeAlpha = new float[10];
    private long[] flakeDelay = new long[10];
    private int[] flakeX = new int[10];
    private Matrix[] flakeMatrices = new Matrix[10];
    private Paint[] flakePaints = new Paint[10];
    private ValueAnimator[] flakeAnimators = new ValueAnimator[10];
    /**
     * Set by startSnow so the next onDraw creates the animators once.
     */
    private boolean starting = false;
    private Random random = new Random();
    private SnowCallback callback;
    public SnowFallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flakeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.snow_flake);
    }

    /**
     * 开始动画
     */
    public void startSnow() {
        // A call made while snow is already falling is ignored.
        if (snowing) {
            return;
        }
        snowing = true;
        starting = true;
        if (callback != null) {
            callback.onSnowStart();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (starting&&snowing) {
            // Flakes sit at i * width/11; for example, a width of 1100 gives x = 0, 100, ..., 900.
            int eachWidth = width/11;
            for (int i = 0; i < 10; ++i) {
                // One random value drives scale (0.3 to 1.0), alpha (0.2 to 1.0) and delay (0 to
                // 1750 ms). Larger flakes are therefore more opaque and start later, and the last
                // flake ends by 5250 ms at most.
                float rand = random.nextFloat();
                flakeScale[i] = ((1.0f-0.3f) * rand + 0.3f);
                flakeAlpha[i] = 0.8f*rand + 0.2f;
                flakeDelay[i] = (long)(1750*rand);
                flakeDuration[i] = 3500;
                flakeX[i] = (eachWidth*i);
                if (flakeMatrices[i] == null) {
                    flakeMatrices[i] = new Matrix();
                }
                // The alpha is set only when the paint is first made, so a later run keeps the
                // first alpha while its scale changes.
                if (flakePaints[i] == null) {
                    flakePaints[i] = new Paint();
                    flakePaints[i].setAlpha((int) (flakeAlpha[i]*255));
                }
                flakeMatrices[i].reset();
                flakeMatrices[i].setScale(flakeScale[i], flakeScale[i]);
                flakeAnimators[i] = ValueAnimator.ofInt(0, height);
                flakeAnimators[i].setDuration(flakeDuration[i]);
                flakeAnimators[i].setStartDelay(flakeDelay[i]);
                flakeAnimators[i].start();
            }
            starting = false;
        }
        if (snowing) {
            boolean gif = false;
            for (int i = 0; i < 10; ++i) {
                // A flake still in its start delay counts as active but is not drawn.
                if (flakeAnimators[i].isStarted()) {
                    if (flakeAnimators[i].isRunning()) {
                        int flakeY = (int)flakeAnimators[i].getAnimatedValue();
                        canvas.save();
                        canvas.translate(flakeX[i], flakeY);
                        canvas.drawBitmap(flakeBitmap, flakeMatrices[i], flakePaints[i]);
                        canvas.restore();
                    }
                    gif = true;
                }
            }
            // Keeps redrawing while any flake is pending or falling; once none is left, onSnowEnd
            // is reported.
            if (gif) {
                invalidate();
            } else {
                snowing = false;
                if (callback != null) {
                    callback.onSnowEnd();
                }
            }
        }
    }

    public void release() {
        flakeBitmap.recycle();
    }

    public void setCallback(SnowCallback callback) {
        this.callback = callback;
    }

    public interface SnowCallback {
        public void onSnowStart();
        public void onSnowEnd();
    }

    public long getAnimationDuration() {
        // The fall time of one flake, without its random start delay.
        return 3500;
    }
}
