package launcher.guide;

import android.content.res.ColorStateList;
import android.widget.ImageView;

/**
 * Tints of the market's icons.
 */
public class ViewTintUtils {

    /**
     * Tints the image by state; null removes the tint.
     */
    public static void setTint(ImageView view, ColorStateList tint) {
        view.setImageTintList(tint);
    }
}
