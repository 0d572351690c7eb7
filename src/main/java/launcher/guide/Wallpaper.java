package launcher.guide;

import android.graphics.drawable.Drawable;

/**
 * A wallpaper that comes with a theme. A fixed one does not scroll with the home screen pages.
 */
public class Wallpaper {
    public boolean fixed;
    Drawable drawable;

    public Drawable getDrawable() {
        return drawable;
    }
}
