/*
 * Applies the saved app locale to each activity as it is created, and registers the activity with
 * LocaleChangeBroadcastReceiver until it is destroyed. The cached locale is made the default both
 * before and after the saved locale is applied.
 */
package launcher.guide;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bellara.project_xal.launcher.lang.LocaleChangeBroadcastReceiver;

import java.util.Locale;

public class LocaleLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Captured at class load; refreshLocale re-captures the current default into it.
     */
    private static volatile Locale currentLocale = Locale.getDefault();

    public static void refreshLocale() {
        currentLocale = Locale.getDefault();
    }

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		if (currentLocale != null) {
			Locale.setDefault(currentLocale);
		}
		LocaleUtils.applySavedLocale(activity);
		LocaleUtils.applySavedLocale(activity.getApplicationContext());
		// Puts the cached locale back as the default after applySavedLocale has run on the
		// activity and the application context.
		if (currentLocale != null) {
			Locale.setDefault(currentLocale);
		}
		LocaleChangeBroadcastReceiver.addActivity(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) { }

	@Override
	public void onActivityResumed(Activity activity) { }

	@Override
	public void onActivityPaused(Activity activity) {}

	@Override
	public void onActivityStopped(Activity activity) {}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		LocaleChangeBroadcastReceiver.removeActivity(activity);
	}
}
