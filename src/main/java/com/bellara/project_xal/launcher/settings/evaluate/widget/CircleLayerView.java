/*
 * Paints three overlapping filled circles, each built by CircleFromPoints from a point on the left
 * edge, one at the horizontal middle and one on the right edge of the view. onLayout rebuilds all
 * three from the current size, offset and spacing. onDraw paints the bottom, middle and top
 * circles in that order with colors[0], [1] and [2], so each later circle covers the earlier ones.
 * onDraw relies on onLayout having run and on colors holding at least three entries.
 */
package com.bellara.project_xal.launcher.settings.evaluate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import launcher.guide.CircleFromPoints;
import launcher.guide.ColorPalette;
import launcher.guide.ScreenUtils2;

public class CircleLayerView extends View {

    private CircleFromPoints topLayer;
    private CircleFromPoints middleLayer;
    private CircleFromPoints bottomLayer;

    private int[] colors;
    private int offset;
    private int spacing;

    private Paint paint;

    public CircleLayerView(Context context) {
        this(context, null);
    }

    public CircleLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        colors = ColorPalette.randomPalette();
        offset = ScreenUtils2.dpToPx(getContext(), 5.0F);
        spacing = ScreenUtils2.dpToPx(getContext(), 12.0F);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Neither setter calls invalidate or requestLayout: new colors show on the next draw, and a
     * new offset and spacing on the next layout.
     */
    public void setCircleColor(int[] colors) {
        this.colors = colors;
    }

    public void setOffsets(int offset, int spacing) {
        this.offset = offset;
        this.spacing = spacing;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int w = getWidth();
        int h = getHeight();

        // With h = 300 and offset = 15 px, the bottom circle passes through (0, 165), (w/2, 300)
        // and (w, 150).
        Point p0 = new Point(0, h * 3 / 5 - offset);
        Point p1 = new Point(w / 2, h);
        Point p2 = new Point(w, h / 2);

        bottomLayer = new CircleFromPoints(p0, p1, p2);

        // For the middle circle the left point moves down by twice the spacing, the bottom point
        // moves up by offset, and the right point moves halfway to the top, giving (w, 75) in the
        // example.
        Point k0 = new Point(p0.x, p0.y + spacing * 2);
        Point k1 = new Point(p1.x, p1.y - offset);
        Point k2 = new Point(p2.x, p2.y / 2);
        middleLayer = new CircleFromPoints(k0, k1, k2);

        // The top circle reuses the bottom circle's points, with the left one moved down by offset
        // and the other two moved up by offset: (0, 180), (w/2, 285) and (w, 135) in the example.
        p0 = new Point(p0.x, p0.y + offset);
        p1 = new Point(p1.x, p1.y - offset);
        p2 = new Point(p2.x, p2.y - offset);

        topLayer = new CircleFromPoints(p0, p1, p2);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        paint.setColor(colors[0]);
        canvas.drawCircle(bottomLayer.getCenter().x, bottomLayer.getCenter().y, bottomLayer.getRadius(), paint);

        paint.setColor(colors[1]);
        canvas.drawCircle(middleLayer.getCenter().x, middleLayer.getCenter().y, middleLayer.getRadius(), paint);

        paint.setColor(colors[2]);
        canvas.drawCircle(topLayer.getCenter().x, topLayer.getCenter().y, topLayer.getRadius(), paint);
    }

    public int getTopLayerColor() {
        // ORing in 0xFF000000 makes the alpha fully opaque and keeps the RGB of the third color.
        return colors[2] | 0xFF000000;
    }
}
