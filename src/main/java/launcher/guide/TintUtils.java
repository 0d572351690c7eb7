package launcher.guide;

import android.graphics.drawable.Drawable;

/**
 * Drawable tinting helpers.
 */
public class TintUtils {

    /**
     * A mutated drawable, so a tint set on it does not reach other users of the same resource.
     * Null stays null.
     */
    public static Drawable tint(Drawable drawable) {
        return drawable == null ? null : drawable.mutate();
    }
}
