/*
 * Data for one icon item: caption layouts that ItemLayoutHelper builds, flags and the textStyle
 * and iconType codes that choose sizes, paints and drawables, and a cached source bitmap.
 * updateDrawable uses that bitmap to build a replacement icon.
 */
package launcher.guide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Layout;

public class ItemModel extends BaseIconItem implements IconData {
    public Layout subtitleLayout;
    public boolean hasBadge;
    public Layout textLayout;
    public boolean isRightAligned;
    public ImageDrawable imageSource;
    public Bitmap cachedBitmap;
    public boolean needsRedraw;
    public int unreadCount;
    public int iconType = 0;
    public int textStyle = 0;

    @Override
    public Drawable getIcon() {
        return getImage();
    }

    public ImageDrawable getImage() {
        ImageDrawable image = (ImageDrawable) super.getIcon();
        return image;
    }

    /**
     * textStyle 1 asks for size 3, 2 asks for size 4, and any other value asks for size 2.
     */
    public int getIconSize(ThemeResources res) {
        switch (textStyle) {
            case 1:
                return res.getIconSize(3);
            case 2:
                return res.getIconSize(4);
            default:
                return res.getIconSize(2);
        }
    }

    public RadarItem imageSpec;

    /**
     * The source bitmap is fetched once and then reused. icon must be non-null, because its bounds
     * are copied so the new drawable draws in the same place. needsRedraw is cleared on every
     * call.
     */
    public void updateDrawable(ItemLayoutHelper helper) {
        if (cachedBitmap == null) {
            if (imageSource != null) {
                Bitmap image = imageSource.getBitmap();
                if (image != null) {
                    cachedBitmap = image;
                }
            }
        }
        Bitmap bitmap = RadarUtils.createBitmap(cachedBitmap, helper, this);
        BitmapIconDrawable drawable = new BitmapIconDrawable(bitmap);
        needsRedraw = false;
        drawable.setBounds(icon.getBounds());
        icon = drawable;
    }
}
