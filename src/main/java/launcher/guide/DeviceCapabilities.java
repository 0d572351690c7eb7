package launcher.guide;

import android.os.Build;

/**
 * Devices that need the launcher to take a simpler path.
 */
public class DeviceCapabilities {

    /**
     * True on a Nexus 6, where fading the home screen behind a folder is too slow, so the views
     * are hidden instead.
     */
    public static boolean isNexus6() {
        return "Nexus 6".equalsIgnoreCase(Build.MODEL);
    }
}
