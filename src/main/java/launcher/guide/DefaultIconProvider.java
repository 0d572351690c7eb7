/*
 * Supplies theme icons for an activity class name; the fallback path renders a copy of the given
 * default icon when the current theme has no entry for it.
 */
package launcher.guide;

import android.graphics.Bitmap;

public class DefaultIconProvider implements IconProvider {
    @Override
    public Bitmap fetchIcon(String className) {
        // Only the text after the last '/' is looked up, so "com.app/.Main" becomes ".Main"; a
        // name without '/' is used whole.
        return LauncherHolder.getInstance().getIconLoader()
                .getIconProvider()
                .loadIcon(className.substring(className.lastIndexOf("/") + 1, className.length()));
    }

    @Override
    public Bitmap fetchIconOrDefault(String className, Bitmap defaultIcon) {
        IconEntry entry = ThemeManager.getInstance().getIconEntry(className);
        if (entry != null) {
            return BitmapUtils.loadBitmap(entry.path, AppContextHolder.getContext());
        } else {
            return ThemeIconRenderer.getInstance().render(BitmapUtils.copyBitmap(defaultIcon), null, AppContextHolder
                    .getContext(), null);
        }
    }
}
