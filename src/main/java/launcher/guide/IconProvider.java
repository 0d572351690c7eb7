package launcher.guide;

import android.graphics.Bitmap;

/**
 * Where ThemeManager gets themed app icons from.
 */
public interface IconProvider {

    /**
     * The theme's icon for the class name, or null when the theme has none.
     */
    Bitmap fetchIcon(String className);

    /**
     * The theme's icon for the class name, or the default icon in the theme's style.
     */
    Bitmap fetchIconOrDefault(String className, Bitmap defaultIcon);
}
