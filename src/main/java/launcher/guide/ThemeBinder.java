/*
 * Exposes theme operations over Binder: applying a theme given as JSON, reading the current theme
 * as JSON and signalling icon cache refreshes, each behind a caller check. applyTheme blocks the
 * binder thread until ThemeManager reports through its listener or the wait gives up.
 * createFeature hands out one shared binder, held only weakly so it is recreated after collection.
 */
package launcher.guide;

import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.thememagic.launch.thememeta.ThemeBundleDesc;

import java.lang.ref.WeakReference;

public class ThemeBinder extends ThemeBinderStub {
    public static WeakReference<ThemeBinder> instance;

    /**
     * Calls from this process pass unchecked; other callers need every package sharing their uid
     * to pass ThemeInstallChecker, otherwise, or when the uid has no packages, a SecurityException
     * goes back to the caller.
     */
    private void checkCallerPermission() {
        final int uid = Binder.getCallingUid();
        if (uid != android.os.Process.myUid()) {
            PackageManager pm = AppContext.getAppContext().getPackageManager();
            String[] allPkgs = pm.getPackagesForUid(uid);
            if (allPkgs == null) {
                throw new SecurityException();
            }
            ThemeInstallChecker checker = new ThemeInstallChecker(AppContext.getAppContext());
            for (String packageName : allPkgs) {
                if (!checker.isInstalled(packageName)) {
                    throw new SecurityException();
                }
            }
        }
    }

    @Override
    public int applyTheme(String desc) throws RemoteException {
        checkCallerPermission();

        try {
            final ThemeBundleDesc d = ThemeBundleDesc.createFromJsonString(desc);
            if (d == null) {
                return 0;
            }

            // Single-slot box shared with the listener and used as the wait lock: -1 pending, 1
            // success, 2 progress reported.
            final int[] f = new int[]{-1};
            ThemeManager.ApplyListener l = new ThemeManager.ApplyListener() {
                @Override
                public void onSuccess() {
                    f[0] = 1;
                    synchronized (f) {
                        f.notifyAll();
                    }
                }

                @Override
                public void onProgress(int progress) {
                    // Any progress report ends the wait, and since only 1 counts as success the
                    // call then returns 0.
                    f[0] = 2;
                    synchronized (f) {
                        f.notifyAll();
                    }
                }
            };

            ThemeManager.getInstance().applyTheme(d, l);
            synchronized (f) {
                int c = 0;
                // Waits of at most 8 s are allowed three times (c = 1, 2, 3); on the fourth pass c
                // is 4 and the call gives up with 0, so about 24 s at most. The loop also absorbs
                // spurious wakeups.
                while (f[0] == -1) {
                    if (++c > 3) {
                        return 0;
                    } else {
                        f.wait(8000);
                    }
                }
            }

            return f[0] == 1 ? 1 : 0;
        } catch (Exception e) {
            // Parse failures, interrupted waits and errors from the theme manager all come back as
            // 0 instead of crossing the Binder.
            return 0;
        }
    }

    @Override
    public String getCurrentThemeJson() throws RemoteException {
        checkCallerPermission();
        return ThemeManager.getInstance()
                .getCurrentDesc()
                .persit2Json();
    }

    @Override
    public int checkSupport() throws RemoteException {
        // 1 means the license has not been agreed and permitted; 0 means supported.
        if (!LicenseManager.getInstance(AppContextHolder.getContext()).isAgreedAndPermitted()) {
            return 1;
        }

        return 0;
    }

    @Override
    public int getVersion() throws RemoteException {
        return ThemeManager.getVersion();
    }

    @Override
    public int clearIconCache(String desc) throws RemoteException {
        checkCallerPermission();

        // The desc argument is ignored; every call broadcasts a theme change and reports 1.
        ThemeChangeNotifier.getInstance().notifyChange(AppContextHolder.getContext());
        return 1;
    }

    @Override
    public int clearIconCacheAll(String desc) throws RemoteException {
        checkCallerPermission();

        ThemeChangeNotifier.getInstance().notifyChange(AppContextHolder.getContext());

        return 1;
    }

    public static LocalBinderRegistry createFeature() {
        return new LocalBinderRegistry("ipc_power_theme_apply") {
            @Override
            public IBinder getBinder() {
                ThemeBinder binder = null;
                if (instance != null) {
                    binder = instance.get();
                }

                if (binder == null) {
                    binder = new ThemeBinder();
                    instance = new WeakReference<ThemeBinder>(binder);
                }

                return binder;
            }

            @Override
            public void enforceSystemCaller() {
            }
        };
    }
}
