package launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system page where the default home app is chosen, for brands without a page of their
 * own (Meizu). The settings main page is the fallback.
 */
public class OtherBrandSettingsLauncher {

    public static boolean open(Context context) {
        if (start(context, new Intent(Settings.ACTION_HOME_SETTINGS))) {
            return true;
        }
        return start(context, new Intent(Settings.ACTION_SETTINGS));
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
