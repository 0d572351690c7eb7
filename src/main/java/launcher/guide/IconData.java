package launcher.guide;

import android.graphics.drawable.Drawable;

/**
 * An item that an icon view (com.aeion.component.icon.IconView) draws.
 */
public interface IconData {
    Drawable getIcon();
}
