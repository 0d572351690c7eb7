package launcher.guide;

import android.content.Context;

/**
 * System services by name.
 */
public class SystemServices {

    /**
     * The service, or null when the context has none by that name.
     */
    public static Object getService(Context context, String name) {
        return context.getSystemService(name);
    }
}
