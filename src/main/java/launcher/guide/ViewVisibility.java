package launcher.guide;

import android.view.View;

/**
 * Sets a view's visibility; a layout without that view is left alone.
 */
public class ViewVisibility {

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
