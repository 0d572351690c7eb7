/*
 * Each method passes its value straight to the matching View setter, with no checks or conversion.
 */
package launcher.guide;

import android.view.View;

/**
 * View property setters for the lock's animations.
 */
public class ViewPropertyCompat {

    public static void setScaleX(View view, float scale) {
        view.setScaleX(scale);
    }

    public static void setScaleY(View view, float scale) {
        view.setScaleY(scale);
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
