package launcher.guide;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Starts the modules that wait for the user agreement (AppInitializer.initAll) in the first
 * activity created once the agreement is given; initAll runs only once per process.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Made by the initializer that registers it.
     */
    public AppLifecycleCallbacks(AppInitializer initializer) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (LicenseManager.getInstance(activity).isAgreedAndPermitted()) {
            AppInitializer.Companion.initAll(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
