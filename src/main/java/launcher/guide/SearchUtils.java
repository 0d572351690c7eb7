package launcher.guide;

import android.content.Context;

/**
 * Values the search stats send.
 */
public class SearchUtils {

    /**
     * The device's client id.
     */
    public static String getUserId(Context context) {
        return DeviceUtils.getClientId(context);
    }
}
