package launcher.guide;

import android.content.Context;

/**
 * The Wi-Fi check module. Its database of checked networks lives with the module's screens, which
 * this launcher does not carry, so there is nothing to open at start.
 */
public class WifiDetector {
    private static WifiDetector instance;

    private final Context context;

    private WifiDetector(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WifiDetector getInstance(Context context) {
        if (instance == null) {
            instance = new WifiDetector(context);
        }
        return instance;
    }

    public void initDataBase() {
    }
}
