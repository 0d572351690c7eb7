package launcher.guide;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads feed photos into image views.
 */
public class ImageUrlUtil {

    /**
     * The addresses of a photo at a size type; the feed server sends one address per photo, so
     * every size type gives the original.
     */
    public static String[] getUrls(ArticlePhoto photo, int sizeType) {
        return new String[]{photo.getOrigin_url()};
    }

    /**
     * The feed server sends one address per photo, so every size type loads the original image.
     * Nothing is loaded for a photo without an address.
     */
    public static void loadImage(Context context, ImageView imageView, ArticlePhoto photo, int sizeType) {
        if (photo == null || photo.getOrigin_url() == null || photo.getOrigin_url().isEmpty()) {
            return;
        }
        ImageLoader3.loadImage(context, imageView, photo.getOrigin_url(), 0);
    }
}
