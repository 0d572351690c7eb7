package launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Prepares an intent for the theme screens.
 */
public class ThemeIntentHelper {

    /**
     * The theme screen comes to the front with nothing above it; from outside an activity (a
     * notification, a service) it starts in its own task.
     */
    public static void setupIntent(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}
