package launcher.guide;

import android.graphics.drawable.Drawable;

/**
 * An item with an icon drawable, whose bounds its IconLayout sets.
 */
public class BaseIconItem implements IconData {
    public Drawable icon;

    @Override
    public Drawable getIcon() {
        return icon;
    }
}
