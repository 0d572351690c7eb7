/*
 * Thin wrappers that read drawables, colors and this app's own permission grants through a
 * Context.
 */
package launcher.guide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Process;

/**
 * Resource and permission look-ups on a context.
 */
public class DrawableUtils {

    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }

    public static int getColor(Context context, int resId) {
        // Reads through Resources with no theme, so theme references inside a color resource are
        // not resolved.
        return context.getResources().getColor(resId);
    }

    /**
     * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process.
     */
    public static int checkPermission(Context context, String permission) {
        // Passes this process's own pid and uid, so the answer is what this app itself holds.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
