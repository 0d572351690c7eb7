package launcher.guide;

import android.content.Context;

/**
 * Makes the brightness controller of the settings panel.
 */
public class BrightnessControllerFactory {

    public static BrightnessController create(Context context) {
        return new BrightnessController();
    }
}
