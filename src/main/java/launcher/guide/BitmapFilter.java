package launcher.guide;

import android.graphics.Bitmap;

/**
 * Turns a loaded bitmap into the one to show.
 */
public interface BitmapFilter {
    Bitmap process(Bitmap src);
}
