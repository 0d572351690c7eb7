package launcher.guide;

import android.net.Uri;

/**
 * Reads the parts of a pushed deep link.
 */
public class DeepLinkUtils {

    /**
     * The kind of content the link opens, from its content_type parameter (6 the themes, 20 one
     * theme, 8 the wallpapers, 21 one wallpaper); -1 when it has none or it is not a number.
     */
    public static int getContentType(Uri uri) {
        String value = uri.getQueryParameter("content_type");
        if (value == null) {
            return -1;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
