package launcher.guide;

import android.content.Context;

/**
 * Default String Provider which provides a default string for the given parameter.
 */
public class DefaultStringProvider {
    /**
     * Always returns an empty string, and both arguments are ignored.
     */
    public static String getString(Context context, String key) {
        return "";
    }
}
