package launcher.guide;

import android.graphics.drawable.Drawable;

/**
 * Helpers for drawables held by views.
 */
public class DrawableHelper {

    /**
     * Detaches the drawable from its view so it no longer holds the view through its callback.
     */
    public static void release(Drawable d) {
        if (d != null) {
            d.setCallback(null);
        }
    }
}
