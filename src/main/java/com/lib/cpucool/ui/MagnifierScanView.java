/*
 * Draws a background bitmap scaled to a share of the view height and reduced by zoomRatio. On top
 * it draws a circular window showing the same bitmap at full scale under a magnifier icon, so the
 * window looks enlarged. Matrices, the clip circle and scanBounds are built on first draw and then
 * kept. While scanning, each draw that has no active animator picks a random point inside
 * scanBounds and animates the lens centre toward it. Clearing the animator at the end of a hop
 * lets the next draw start another, so the lens wanders until stopScan.
 */
package com.lib.cpucool.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

import launcher.guide.R;

/**
 * 扫描动画的View展示区域类
 */
public class MagnifierScanView extends View implements
    ValueAnimator.AnimatorUpdateListener {

    private int centerX;
    private int centerY;
    /**
     * Position and size of the plain background. The offsets are recomputed every draw so the
     * image stays centred in the view.
     */
    float bgOffsetX = 0;
    float bgOffsetY = 0;
    float scaledBgWidth = 0;
    float scaledBgHeight = 0;
    /**
     * Position and size of the enlarged copy shown through the lens, centred the same way.
     */
    float magBgOffsetX = 0;
    float magBgOffsetY = 0;
    float magBgWidth = 0;
    float magBgHeight = 0;
    float magScale = 1;
    float bgScale = 1;
    /**
     * Time for a hop spanning the whole scan area. Each hop gets the share given by the larger of
     * its x and y fractions.
     */
    private int scanDuration = 2000;
    private Path clipPath = null;
    private Matrix magBgMatrix = null;
    private Matrix bgMatrix = null;
    private Matrix iconMatrix = null;
    /**
     * Lens radius, 98% of half the magnifier width; the clip circle uses 90% of this.
     */
    private int clipRadius = 0;
    /**
     * The copy in the lens is this many times larger than the plain background.
     */
    private float zoomRatio = 1.2f;//背景图的缩放倍率
    /**
     * Starts at 0 and is replaced by 0.9 on first draw.
     */
    private float heightRatio = 0.0f;//以View的高度为基准
    //移动动画的参数
    private int targetX = -1;
    private int targetY = -1;
    private int startX = -1;
    private int startY = -1;
    /**
     * Offset from startX/startY to the current hop's end point.
     */
    private int deltaX = -1;
    private int deltaY = -1;
    private Rect scanBounds = null;
    private ValueAnimator scanAnimator = null;
    private Bitmap bgBitmap;
    private Bitmap magnifierBitmap;
    private Random random = new Random();
    private boolean scanning = false;

    public MagnifierScanView(Context context) {
        this(context, null);
    }

    public MagnifierScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //初始化背景图
        bgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cpu_temp_scan_bg);
        magnifierBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.magnifier);
    }

    /**
     * 设置动画的持续时间
     */
    public void setDuration(int duration) {
        this.scanDuration = duration;
    }

    @Override
    public void onDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();
        final int bitmapWidth = bgBitmap.getWidth();
        final int bitmapHeight = bgBitmap.getHeight();
        if (heightRatio <= 0) {
            heightRatio = 0.9f;
        }
        int baseWidth = getWidth();
        float viewRatio = heightRatio;

        // Example: a view height of 1000 gives bgHeight 900. For a bitmap 600 high, magScale is
        // 1.5 and bgScale is 900/(1.2*600) = 1.25, so the plain image is 750 high and the lens
        // shows 1.2x.
        int bgHeight = (int)(getHeight() * heightRatio);

        // Built only once, so a later size change keeps the first scales.
        if (magBgMatrix == null) {
            magBgMatrix = new Matrix();
            magScale = bgHeight*1.0f/bitmapHeight;
            magBgMatrix.setScale(magScale, magScale);
            magBgHeight = bgHeight;
            magBgWidth = magScale*bitmapWidth;
        }
        if (bgMatrix == null) {
            bgMatrix = new Matrix();
            bgScale = bgHeight*1.0f/(zoomRatio*bitmapHeight);
            bgMatrix.setScale(bgScale, bgScale);
            scaledBgHeight = bgHeight*1.0f/zoomRatio;
            scaledBgWidth = bgScale*bitmapWidth;
        }
        //计算背景图的绘制位置
        bgOffsetX = (width - scaledBgWidth)/2;
        bgOffsetY = (height - scaledBgHeight)/2;
        magBgOffsetX = (width - magBgWidth)/2;
        magBgOffsetY = (height - magBgHeight)/2;
        if (clipRadius <= 0) {
            clipRadius = (int)(magnifierBitmap.getWidth()*1.0f / 2 * 0.98f);
        }
        if (iconMatrix == null) {
            iconMatrix = new Matrix();
        }
        if (clipPath == null) {
            clipPath = new Path();
            clipPath.addCircle(clipRadius, clipRadius, clipRadius*0.9f, Path.Direction.CW);
        }
        if (scanBounds == null) {
            // scanBounds is the overlap of the area where the whole icon fits inside the view and
            // the plain background rectangle, so the lens centre stays over the image.
            Rect boundsSelf = new Rect(magnifierBitmap.getWidth()/2,
                    magnifierBitmap.getHeight()/2,
                    width - magnifierBitmap.getWidth()/2,
                    height - magnifierBitmap.getHeight()/2);
            Rect backgroundBounds = new Rect((int)bgOffsetX, (int)bgOffsetY,
                    (int)(bgOffsetX + scaledBgWidth), (int)(bgOffsetY + scaledBgHeight));
            int left = boundsSelf.left>backgroundBounds.left?boundsSelf.left:backgroundBounds.left;
            int top = boundsSelf.top>backgroundBounds.top?boundsSelf.top:backgroundBounds.top;
            int right = boundsSelf.right>backgroundBounds.right?backgroundBounds.right:boundsSelf.right;
            int bottom = boundsSelf.bottom>backgroundBounds.bottom?backgroundBounds.bottom:boundsSelf.bottom;
            scanBounds = new Rect(left, top, right, bottom);
        }
        if (targetX < 0 || targetY < 0) {
            centerX = width/2;
            centerY = height/2;
        } else {
            centerX = targetX;
            centerY = targetY;
        }
        //draw bg
        canvas.save();
        canvas.translate(bgOffsetX, bgOffsetY);
        canvas.drawBitmap(bgBitmap, bgMatrix, null);
        canvas.restore();
        //draw scan
        canvas.save();
        // Moves to the lens's top-left corner, clips to the circle, then undoes the move. The
        // enlarged bitmap is thus placed in view coordinates and shows only the part under the
        // lens.
        canvas.translate(centerX-clipRadius, centerY-clipRadius);
        canvas.clipPath(clipPath);
        canvas.translate(clipRadius - centerX, clipRadius - centerY);
        canvas.translate(magBgOffsetX, magBgOffsetY);
        canvas.drawBitmap(bgBitmap, magBgMatrix, null);
        canvas.restore();
        //draw icon
        int iconX = centerX - magnifierBitmap.getWidth()/2;
        int iconY = centerY - magnifierBitmap.getHeight()/2;
        canvas.save();
        canvas.translate(iconX, iconY);
        canvas.drawBitmap(magnifierBitmap, iconMatrix, null);
        canvas.restore();

        // Offsets are relative to the current centre, so centre plus offset lands inside
        // scanBounds. Example: scanBounds 400 wide and 200 high with endX 100 and endY 20 gives
        // fractions 0.25 and 0.1, so the hop lasts 2000 * 0.25 = 500 ms.
        if (scanning && scanAnimator==null) {
            int leftBound = scanBounds.left - centerX;
            int rightBound = scanBounds.right - centerX;
            int topBound = scanBounds.top - centerY;
            int bottomBound = scanBounds.bottom - centerY;
            int endX = random.nextInt(rightBound - leftBound) + leftBound;
            int endY = random.nextInt(bottomBound - topBound) + topBound;
            float lengthRatioX = Math.abs(endX)*1.0f/(scanBounds.width());
            float lengthRatioY = Math.abs(endY)*1.0f/(scanBounds.height());
            float lengthRatio = lengthRatioY;
            if (lengthRatioX > lengthRatioY) {
                lengthRatio = lengthRatioX;
            }
            float anim_duration = scanDuration*lengthRatio;
            startX = centerX;
            startY = centerY;
            deltaX = endX;
            deltaY = endY;
            scanAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            scanAnimator.setDuration((long)anim_duration);
            scanAnimator.addUpdateListener(this);
            scanAnimator.start();
        }
    }

    /**
     * 开始扫描
     */
    public void startScan() {
        scanning = true;
        invalidate();
    }

    /**
     * 释放所有资源
     */
    public void release() {
        // Recycles both bitmaps, so the view must not be drawn again afterward.
        stopScan();
        if (bgBitmap != null) {
            bgBitmap.recycle();
        }
        if (magnifierBitmap != null) {
            magnifierBitmap.recycle();
        }
    }

    public void stopScan() {
        // Clears the flag and the animator, so no further hop is started.
        scanning = false;
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        scanAnimator = null;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Example: a start of (300,400), an offset of (100,-50) and a value of 0.5 give (350,375).
        // At value 1 the animator is dropped, and the invalidate below leads to a new hop.
        float value = (float) animation.getAnimatedValue();
        targetX = (int) (startX + (deltaX) * (value));
        targetY = (int) (startY + (deltaY) * (value));
        if (value == 1) {
            scanAnimator = null;
        }
        invalidate();
    }
}
