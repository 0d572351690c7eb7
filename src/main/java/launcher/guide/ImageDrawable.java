package launcher.guide;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * An item's image as a drawable; getBitmap gives the image, or null before it is there.
 */
public class ImageDrawable extends BitmapDrawable {

    public ImageDrawable(Bitmap bitmap) {
        super(AppContextHolder.getResources(), bitmap);
    }
}
