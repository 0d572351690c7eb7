package com.bellara.project_xal.launcher.core;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import launcher.guide.AppContextHolder;

/**
 * The launcher's Application. It keeps the application context in a static field for the code
 * that has no context of its own.
 */
public class LauncherApplication extends Application {

    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    /**
     * Worked out once per process in onCreate, before anything writes the version records.
     */
    private static int sLaunchType;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        AppContextHolder.init(this);
        sLaunchType = readLaunchType(this);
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
     * How this launch relates to installs and upgrades, from the version codes AppInitializer
     * keeps in "l_core_sp": 1 first launch after a fresh install, 10 later launches of a fresh
     * install, 11 first launch after an upgrade, 100 later launches after an upgrade.
     */
    public static int getLaunchType() {
        return sLaunchType;
    }

    private static int readLaunchType(Context context) {
        final long curVersion = 117L;
        SharedPreferences pref = context.getSharedPreferences("l_core_sp", Context.MODE_PRIVATE);
        long lastVersion = pref.getLong("sp_last_update_ins_vc", -1);
        if (lastVersion == -1L) {
            return 1;
        }
        if (lastVersion != curVersion) {
            return 11;
        }
        return pref.getLong("sp_last_last_update_ins_vc", 0) != curVersion ? 100 : 10;
    }
}
