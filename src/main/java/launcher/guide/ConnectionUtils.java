package launcher.guide;

import android.view.View;

/**
 * Whether a view is really on screen: attached to a window and shown.
 */
public final class ConnectionUtils {

    private ConnectionUtils() {
    }

    /**
     * True when the view and all its ancestors are VISIBLE and it is attached to a window.
     */
    public static boolean isViewVisible(View view) {
        return view != null && view.isShown() && view.isAttachedToWindow();
    }

    public static boolean isAttached(View view) {
        return view != null && view.isAttachedToWindow();
    }
}
