package launcher.guide;

import android.graphics.Bitmap;

/**
 * The drawable of an icon bitmap already rendered for its item (RadarUtils.createBitmap).
 */
public class BitmapIconDrawable extends ImageDrawable {

    public BitmapIconDrawable(Bitmap bitmap) {
        super(bitmap);
    }
}
