/*
 * Turns a shortcut's stored icon description into a Bitmap for a ComponentBadgeItem and records on
 * the item where the icon came from. Type 0 first tries a package resource through ThemeManager
 * and falls back to the stored bytes. Type 1 decodes the stored bytes and wraps them with the
 * theme.
 */
package launcher.guide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

public class ShortcutIconLoader {
    public final String label;
    public final int type;
    public final byte[] iconData;
    public final String packageName;
    public final String resourceName;
    private final Context context;

    public ShortcutIconLoader(Context context, String label, int type, String packageName, String resourceName, byte[] iconData) {
        this.context = context;
        this.label = label;
        this.type = type;
        this.iconData = iconData;
        this.packageName = packageName;
        this.resourceName = resourceName;
    }

    public Bitmap loadIcon(ComponentBadgeItem item) {
        Bitmap bitmap = null;
        // Any type other than 0 or 1 returns null and leaves the item unchanged.
        switch (type) {
            case 0:
                // iconResource is set whenever either name is non-empty, even if ThemeManager then
                // fails to load the bitmap.
                if (!TextUtils.isEmpty(packageName) || !TextUtils.isEmpty(resourceName)) {
                    item.iconResource = new Intent.ShortcutIconResource();
                    item.iconResource.packageName = packageName;
                    item.iconResource.resourceName = resourceName;
                    bitmap = ThemeManager.getInstance().loadIcon(packageName, resourceName);
                    if (bitmap != null)
                        return bitmap;
                }
                // fall through: decode the stored icon data
            case 1:
                bitmap = BitmapUtils.createIconBitmap(IconBlobUtil.fromBlob(iconData), context);
                if (bitmap != null) {
                    bitmap = ThemeManager.getInstance().wrapIcon(bitmap);
                }
                // customIcon is true only when decoding succeeds. An early return from a loaded
                // resource leaves it unchanged.
                item.customIcon = bitmap != null;
                return bitmap;
        }
        return bitmap;
    }
}
