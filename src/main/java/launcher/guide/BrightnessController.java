package launcher.guide;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

/**
 * Reads and writes the screen brightness in the system settings: the level (0 to
 * getMaxBrightness) used in manual mode, the adjustment used in automatic mode, and the mode.
 * Writing needs WriteSettingsPermission; a refused write changes nothing.
 */
public class BrightnessController {
    private static final int MAX_BRIGHTNESS = 255;
    /**
     * The automatic mode's adjustment, from -1 (darkest) to 1 (brightest).
     */
    private static final String AUTO_BRIGHTNESS_ADJ = "screen_auto_brightness_adj";

    BrightnessController() {
    }

    public int getMaxBrightness() {
        return MAX_BRIGHTNESS;
    }

    public boolean isAutoBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    /**
     * The automatic mode's adjustment on the level scale (0 to getMaxBrightness); NaN when the
     * system keeps none.
     */
    public float getAutoBrightness(Context context) {
        try {
            float adj = Settings.System.getFloat(context.getContentResolver(), AUTO_BRIGHTNESS_ADJ);
            return (adj + 1f) / 2f * MAX_BRIGHTNESS;
        } catch (Settings.SettingNotFoundException e) {
            return Float.NaN;
        }
    }

    public int getBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                MAX_BRIGHTNESS / 2);
    }

    /**
     * Where the automatic mode's adjustment is kept, to observe it.
     */
    public Uri getBrightnessUri() {
        return Settings.System.getUriFor(AUTO_BRIGHTNESS_ADJ);
    }

    /**
     * Sets the manual level, clamped to 0..getMaxBrightness.
     */
    public boolean setBrightness(Context context, int level) {
        int value = Math.max(0, Math.min(MAX_BRIGHTNESS, level));
        return put(context, Settings.System.SCREEN_BRIGHTNESS, value);
    }

    /**
     * Switches to manual mode (manual true) or automatic mode. Returns whether the system took
     * it. The requester is not needed: the write-settings permission is granted on a system
     * screen, not by a runtime request.
     */
    public boolean switchMode(Context context, boolean manual, PermissionRequester requester) {
        return put(context, Settings.System.SCREEN_BRIGHTNESS_MODE, manual
                ? Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
                : Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    private static boolean put(Context context, String name, int value) {
        if (!WriteSettingsPermission.isGranted(context)) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        try {
            return Settings.System.putInt(resolver, name, value);
        } catch (SecurityException e) {
            return false;
        }
    }
}
