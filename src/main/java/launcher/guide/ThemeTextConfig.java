package launcher.guide;

import android.graphics.drawable.Drawable;

/**
 * A theme's text settings: the label background and the icon style that goes with them.
 */
public class ThemeTextConfig {
    public Drawable background;
    public IconDrawer iconDrawer;
}
