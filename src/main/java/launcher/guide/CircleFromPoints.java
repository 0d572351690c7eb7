/*
 * Computes the circle through three integer points once, in the constructor, and exposes the
 * centre and radius it finds.
 */
package launcher.guide;

import android.graphics.Point;

/**
 * 通过3个点求圆心
 * x1，y1，x2，y2，x3，y3 为三个点的坐标
 * 圆方程: x^2+y^2+Dx+Ey+F=0   ----(1)
 * 把x1,x2,x3,y1,y2,y3 代人 (1)
 * 求 D，E，F
 * 把 D，E，F 代人（1）
 * 得出x,y
 */
public class CircleFromPoints {
    /**
     * getCenter returns this same Point object, so a caller that changes it changes the stored
     * centre.
     */
    private Point center = new Point();//圆心
    private float radius;


    public CircleFromPoints(Point p1, Point p2, Point p3) {
        // Worked example with (0,0), (2,0), (0,2): this denominator is -4, and the numerator below
        // is -8, halved to -4. That gives centre y = 1.
        int denominator = (p1.y - p2.y) * (p1.x - p3.x) - (p1.y - p3.y) * (p1.x - p2.x);
        //点3可能和点1，点2共线（特别是当模拟点都在一条直线上的时候），因此分母可能为0。
        if (denominator == 0) {
            // Replacing 0 with 1 keeps the division defined. In that case the centre coordinate is
            // just the halved numerator.
            denominator = 1;
        }
        // Integer division truncates at each step, so the centre lands on whole units only.
        this.center.y = ((p1.x * p1.x + p1.y * p1.y - p2.x * p2.x - p2.y * p2.y) * (p1.x - p3.x) -
                (p1.x * p1.x + p1.y * p1.y - p3.x * p3.x - p3.y * p3.y) * (p1.x - p2.x)) / 2 / denominator;
        // This is the y denominator with its sign flipped. In the example it is 4, and the x
        // numerator 8, halved to 4, gives centre x = 1.
        denominator = (p1.x - p2.x) * (p1.y - p3.y) - (p1.x - p3.x) * (p1.y - p2.y);
        if (denominator == 0) {
            denominator = 1;
        }
        this.center.x = ((p1.x * p1.x + p1.y * p1.y - p2.x * p2.x - p2.y * p2.y) * (p1.y - p3.y) -
                (p1.x * p1.x + p1.y * p1.y - p3.x * p3.x - p3.y * p3.y) * (p1.y - p2.y)) / 2 / denominator;

        // For the example centre (1,1) and p1 (0,0), the radius is sqrt(2), about 1.41.
        this.radius = (float) Math.sqrt((this.center.x - p1.x) * (this.center.x - p1.x) +
                (this.center.y - p1.y) * (this.center.y - p1.y));

    }

    public Point getCenter() {
        return this.center;
    }

    public float getRadius() {
        return this.radius;
    }
}
