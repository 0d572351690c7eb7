package com.bellara.project_xal.launcher.core;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import launcher.guide.AppContextHolder;
import launcher.guide.AppInitializer;

/**
 * The launcher's Application. It keeps the application context in a static field for the code
 * that has no context of its own.
 */
public class LauncherApplication extends Application {

    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    /**
     * AppInitializer sets up the modules: start() the core ones, initialize() the rest, which
     * includes the ones that wait for the user agreement when it has been given.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        AppContextHolder.init(this);
        AppInitializer initializer = new AppInitializer(this);
        initializer.start();
        initializer.initialize();
    }

    /**
     * Components of the application itself, set up with the modules once the user agreement has
     * been given. The launcher's components are declared in the manifest and need nothing more.
     */
    public void initComponents(Context context) {
    }

    public static Context getContext() {
        return sContext;
    }

    public static Context getAppContext() {
        return sContext;
    }

    /**
     * When the package was first installed (PackageManager), in ms; 0 if it cannot be read.
     */
    public static long getInstallTime() {
        try {
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * How this launch relates to installs and upgrades, as AppInitializer detects it from the
     * version codes it keeps in "l_core_sp": 1 first launch after a fresh install, 10 later
     * launches of a fresh install, 11 first launch after an upgrade, 100 later launches after an
     * upgrade.
     */
    public static int getLaunchType() {
        return AppInitializer.Companion.getLaunchType();
    }
}
