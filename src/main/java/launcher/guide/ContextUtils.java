package launcher.guide;

import android.app.Activity;
import android.content.Context;

/**
 * Whether a context can still be used for UI work.
 */
public final class ContextUtils {

    private ContextUtils() {
    }

    /**
     * False for null and for an activity that is finishing or destroyed.
     */
    public static boolean isAvailable(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
