package launcher.guide;

import android.app.Application;

/**
 * Makes sure the app state is set up when the app is entered through a bare entry activity.
 */
public class AppStateChecker {

    public static void check(Application application) {
        if (!AppState.isInitialized()) {
            AppState.init(application, 0, null, false, application.getPackageName(), 0, 0);
        }
    }
}
