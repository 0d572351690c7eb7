/*
 * Wraps PackageManager and, for labels, first tries the locale held by setLocale.
 * loadLocalizedLabel makes a context for the target package with that locale in its configuration,
 * then reads the label resource through it. When that yields nothing, loadLabel falls back to the
 * platform's own label lookup. Package events reach this class through a single LauncherApps
 * callback, made when the first listener registers. That callback passes each event on to every
 * registered PackageChangeCallback, working from a copy of the list taken under the lock.
 */
package launcher.guide;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The package manager as the launcher uses it: package, application and launcher-activity
 * lookups, and app labels in the launcher's own language once setLocale has set one (the
 * system's otherwise). Registered callbacks hear of launcher app changes from LauncherApps.
 */
public class AppLocaleManager {
    /**
     * Made once; the context given to the first getInstance call is kept, and the contexts passed
     * to later calls are ignored.
     */
    private static AppLocaleManager instance;

    private final Context context;
    private final PackageManager packageManager;
    /**
     * Guarded by this instance's lock; changed only in registerListener and read through
     * copyCallbacks.
     */
    private final List<PackageChangeCallback> callbacks = new ArrayList<>();
    /**
     * Null until the first registerListener call; after that the same one instance stays
     * registered.
     */
    private LauncherApps.Callback launcherAppsCallback;
    /**
     * Null means labels come in the system's language; written by setLocale and read under the
     * lock.
     */
    private Locale locale;

    private AppLocaleManager(Context context) {
        // Keeping the application context means the singleton holds no activity or other
        // short-lived context.
        this.context = context.getApplicationContext();
        this.packageManager = this.context.getPackageManager();
    }

    public static synchronized AppLocaleManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppLocaleManager(context);
        }
        return instance;
    }

    /**
     * Labels are loaded in this locale from now on; null goes back to the system's.
     */
    public synchronized void setLocale(Locale locale) {
        this.locale = locale;
    }

    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, flags);
    }

    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return packageManager.getApplicationInfo(packageName, flags);
    }

    public List<ResolveInfo> queryIntentActivities(Intent intent, int flags) {
        return packageManager.queryIntentActivities(intent, flags);
    }

    public Resources getResourcesForPackage(String packageName) throws PackageManager.NameNotFoundException {
        return packageManager.getResourcesForApplication(packageName);
    }

    public Resources getResourcesForApplication(ApplicationInfo info) throws PackageManager.NameNotFoundException {
        return packageManager.getResourcesForApplication(info);
    }

    public Resources getResourcesForActivity(ComponentName activity) throws PackageManager.NameNotFoundException {
        return packageManager.getResourcesForActivity(activity);
    }

    public void setComponentEnabledSetting(ComponentName component, int newState, int flags) {
        packageManager.setComponentEnabledSetting(component, newState, flags);
    }

    /**
     * The activity's label (or its application's, when it has none of its own).
     */
    public CharSequence loadLabel(ResolveInfo info) {
        // The ResolveInfo's own label resource wins. After it comes the activity's, then the
        // application's. For example, if both the ResolveInfo and the activity have 0, the
        // application's labelRes is used.
        int labelRes = info.labelRes;
        if (labelRes == 0) {
            labelRes = info.activityInfo.labelRes != 0 ? info.activityInfo.labelRes : info.activityInfo.applicationInfo.labelRes;
        }
        CharSequence label = loadLocalizedLabel(info.activityInfo.applicationInfo, labelRes);
        // The platform lookup goes through the device's resources, so a label can fall back to the
        // system language here.
        return label != null ? label : info.loadLabel(packageManager);
    }

    public CharSequence loadLabel(ApplicationInfo info) {
        CharSequence label = loadLocalizedLabel(info, info.labelRes);
        return label != null ? label : info.loadLabel(packageManager);
    }

    /**
     * Null when no locale is set, the label is not a resource, or the package cannot be read.
     */
    private CharSequence loadLocalizedLabel(ApplicationInfo info, int labelRes) {
        Locale labelLocale;
        // Copying the locale under the lock lets the resource lookup run without holding it. A
        // concurrent setLocale then cannot change the locale partway through one call.
        synchronized (this) {
            labelLocale = locale;
        }
        if (labelLocale == null || labelRes == 0) {
            return null;
        }
        try {
            Context packageContext = context.createPackageContext(info.packageName, 0);
            // Copies the package's own configuration and replaces only the locale, so every other
            // resource qualifier stays as it was.
            Configuration configuration = new Configuration(packageContext.getResources().getConfiguration());
            configuration.setLocale(labelLocale);
            // A labelRes the package does not define throws Resources.NotFoundException, which is
            // caught below as a null result.
            return packageContext.createConfigurationContext(configuration).getResources().getText(labelRes);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * The first callback starts listening to LauncherApps; events arrive on the main thread.
     */
    public synchronized void registerListener(PackageChangeCallback callback) {
        // A callback registered twice is kept once, so it hears each event only once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        if (launcherAppsCallback == null) {
            launcherAppsCallback = new LauncherAppsCallback();
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            // Because the Handler is bound to the main looper, every event below reaches the
            // callbacks on the main thread.
            launcherApps.registerCallback(launcherAppsCallback, new Handler(Looper.getMainLooper()));
        }
    }

    private synchronized List<PackageChangeCallback> copyCallbacks() {
        // Dispatch iterates this snapshot. A callback that registers another during an event
        // therefore cannot break the loop, and the lock is not held while callbacks run.
        return new ArrayList<>(callbacks);
    }

    private class LauncherAppsCallback extends LauncherApps.Callback {
        @Override
        public void onPackageRemoved(String packageName, UserHandle user) {
            for (PackageChangeCallback callback : copyCallbacks()) {
                // Each callback is handed its own new LauncherUser wrapping the event's
                // UserHandle.
                callback.onPackageRemoved(packageName, new LauncherUser(user));
            }
        }

        @Override
        public void onPackageAdded(String packageName, UserHandle user) {
            for (PackageChangeCallback callback : copyCallbacks()) {
                callback.onPackageAdded(packageName, new LauncherUser(user));
            }
        }

        @Override
        public void onPackageChanged(String packageName, UserHandle user) {
            for (PackageChangeCallback callback : copyCallbacks()) {
                callback.onPackageChanged(packageName, new LauncherUser(user));
            }
        }

        @Override
        public void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing) {
            for (PackageChangeCallback callback : copyCallbacks()) {
                // The replacing flag from LauncherApps is passed on unchanged.
                callback.onPackagesAvailable(packageNames, new LauncherUser(user), replacing);
            }
        }

        @Override
        public void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing) {
            for (PackageChangeCallback callback : copyCallbacks()) {
                callback.onPackagesUnavailable(packageNames, new LauncherUser(user), replacing);
            }
        }
    }
}
