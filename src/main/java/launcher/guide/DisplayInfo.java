/*
 * Screen width and height in pixels, read from the application resources held by AppContextHolder,
 * so callers pass no context.
 */
package launcher.guide;

import android.util.DisplayMetrics;

/**
 * The size of the screen in pixels.
 */
public class DisplayInfo {

    public static int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    private static DisplayMetrics getMetrics() {
        return AppContextHolder.getResources().getDisplayMetrics();
    }
}
