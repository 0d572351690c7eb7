/*
 * Tests whether a touch falls on a view by comparing the event's raw screen coordinates with the
 * view's on-screen bounds, inclusive on all four edges.
 */
package launcher.guide;

import android.view.MotionEvent;
import android.view.View;

public class TouchUtils {

    public static boolean isEventInsideView(MotionEvent event, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int eventX = location[0];
        int eventY = location[1];
        int maxEventX = eventX + view.getWidth();
        int maxEventY = eventY + view.getHeight();
        // Raw coordinates are truncated to ints before the test. For a view at (100, 200) of size
        // 50x40, x must be in [100, 150] and y in [200, 240], so (150, 240) still counts as
        // inside.
        int pointX = (int) event.getRawX();
        int pointY = (int) event.getRawY();
        if (pointX >= eventX && pointX <= maxEventX && (pointY >= eventY && pointY <= maxEventY)) {
            return true;
        }
        return false;
    }
}
