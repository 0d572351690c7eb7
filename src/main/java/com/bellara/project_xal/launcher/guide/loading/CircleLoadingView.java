/*
 * Draws a fixed-size loading graphic: a logo bitmap centred on top of two circular dots that sit
 * on opposite sides of a common centre. Sizes come from dp values at construction, and all circle
 * positions are kept in a coordinate space shifted by halfPadding, which onDraw applies with a
 * canvas translation. After the first layout, reset places both dots at the centre with the inner
 * circle's radius, clears the fill alpha so the dots draw transparent, and shows the logo. The
 * logo bitmap is freed on detach and rebuilt on attach.
 */
package com.bellara.project_xal.launcher.guide.loading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lanvavik.emo_launcher.R;

import launcher.guide.BitmapUtils;
import launcher.guide.LicenseManager;
import launcher.guide.ScreenUtils2;

public class CircleLoadingView extends View {
    /**
     * Two dots, matching the two indices that updateDotPositions writes.
     */
    private static final int LOADING_DOT_COUNT = 2;

    private int loadingSize;
    private int padding;
    private int halfPadding;
    private Paint fillPaint;
    private Paint logoPaint;
    private Paint strokePaint;
    private Bitmap logoBitmap;
    private boolean initialized = false;
    private boolean showTrail;
    private boolean showLogo;
    private Dot centerCircle;
    private Dot innerCircle;
    private Dot[] dots = new Dot[LOADING_DOT_COUNT];
    private Path trackPath;

    private Context context;

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDimens();
        initViews();
    }

    private void initDimens() {
        padding = ScreenUtils2.dpToPx(context, 16);
        loadingSize = ScreenUtils2.dpToPx(context, 60);
        // Integer division, so an odd padding loses one pixel here.
        halfPadding = padding / 2;
    }

    private void initViews() {
        this.setWillNotDraw(false);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.WHITE);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
        strokePaint.setColor(0x30000000);

        logoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        logoPaint.setColor(Color.WHITE);

        innerCircle = new Dot(loadingSize / 2);
        // Centre in translated coordinates; after the halfPadding shift it lands at loadingSize /
        // 2 + padding in view space, which for even pixel sizes is exactly half of the measured
        // side, so the logo sits in the middle of the view.
        innerCircle.posX = loadingSize / 2 + padding / 2;
        innerCircle.posY = loadingSize / 2 + padding / 2;

        // Reference point the dots are placed around; its radius is one half-padding larger than
        // the inner circle's.
        centerCircle = new Dot(loadingSize / 2 + padding / 2);
        centerCircle.posX = loadingSize / 2 + padding / 2;
        centerCircle.posY = loadingSize / 2 + padding / 2;

        dots[0] = new Dot(padding / 2);
        dots[1] = new Dot(padding / 2);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes reset run on the first layout only, not after
                // every later layout pass.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                onLayoutReady();
            }
        });

        logoBitmap = createLogoBitmap();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Side length is loadingSize plus padding on each side: in dp terms 60 + 16 + 2 × 8 = 92,
        // in both directions and regardless of the parent's specs.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(loadingSize + padding + 2 * halfPadding, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(loadingSize + padding + 2 * halfPadding, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private Bitmap createLogoBitmap() {
        Bitmap res;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.launcher_logo_hollow);
        res = LicenseManager.scaleBitmap(bitmap, loadingSize, loadingSize);
        return res;
    }

    private void onLayoutReady() {
        reset();
    }

    public void reset() {
        showTrail = false;
        showLogo = true;

        // Dots take the inner circle's radius and collapse onto the centre at distance 0, so with
        // fill alpha 0 only the logo is visible.
        setDotRadius(innerCircle.radius);
        updateDotPositions(0, 0);

        fillPaint.setAlpha(0);
        logoPaint.setAlpha(255);

        invalidate();
    }

    private void setDotRadius(int radius) {
        for (Dot dot : dots) {
            dot.radius = radius;
        }
    }

    /**
     * Places the two dots diametrically opposite at distance r from centerCircle. For angle 0 and
     * r 10, dots[0] lands at centre x + 10 and dots[1] at centre x − 10; the tiny sine of 180
     * degrees truncates to 0 in the int cast.
     */
    private void updateDotPositions(float angle, int r) {
        dots[0].posX = (int) (centerCircle.posX + r * Math.cos(Math.toRadians(angle)));
        dots[0].posY = (int) (centerCircle.posY + r * Math.sin(Math.toRadians(angle)));

        dots[1].posX = (int) (centerCircle.posX + r * Math.cos(Math.toRadians(angle + 180)));
        dots[1].posY = (int) (centerCircle.posY + r * Math.sin(Math.toRadians(angle + 180)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shifts drawing by halfPadding so circles positioned from 0 stay clear of the left and
        // top edges.
        canvas.translate(halfPadding, halfPadding);

        // Drawing order sets stacking: dots first, then the track, then the logo on top.
        drawDots(canvas);

        if (showTrail) {
            drawTrack(canvas);
        }

        if (showLogo) {
            drawLogo(canvas);
        }
    }

    private void drawLogo(Canvas canvas) {
        // Offsets by half the bitmap's size so its centre, not its corner, sits on the inner
        // circle's centre.
        canvas.drawBitmap(logoBitmap, innerCircle.posX - logoBitmap.getWidth() / 2, innerCircle.posY - logoBitmap.getHeight() / 2, logoPaint);
    }

    private void drawTrack(Canvas canvas) {
        canvas.drawPath(trackPath, fillPaint);
    }

    private void drawDots(Canvas canvas) {
        for (Dot dot : dots) {
            drawDot(canvas, dot, fillPaint);
        }
    }

    private static void drawDot(Canvas canvas, Dot dot, Paint paint) {
        canvas.drawCircle(dot.posX, dot.posY, dot.radius, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null bitmap here means the view was detached before, so the logo is rebuilt for this
        // attachment.
        if (logoBitmap == null) {
            logoBitmap = createLogoBitmap();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The logo bitmap is handed to BitmapRecycler when the view leaves the window and is
        // created again when the view is attached.
        BitmapUtils.recycle(logoBitmap);
        logoBitmap = null;
    }

    static class Dot {
        /**
         * Coordinates are in the translated drawing space used by onDraw.
         */
        public int posX;
        public int posY;
        public int radius;
        public int alpha = 255;

        Dot(int r) {
            radius = r;
        }
    }
}
