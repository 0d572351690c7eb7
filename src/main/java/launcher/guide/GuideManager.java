/*
 * Process-wide singleton that owns one HomeKeyMonitor and one DefaultLauncherNotifier. It forwards
 * Home, Recent Apps and refresh calls to them.
 */
package launcher.guide;

import android.app.Application;

/**
 * 控制手机行为相关引导管理
 * <p>
 * 包括：监听Home/Recent Apps按键进行设为默认Launcher的引导，以及非默认Launcher时的通知提示
 */
public class GuideManager {
    private HomeKeyMonitor homeKeyMonitor;
    private DefaultLauncherNotifier sharedState;

    public static GuideManager instance;

    /**
     * Uses double-checked creation. Both helpers are built on first access, using the application
     * from AppContextHolder.
     */
    public static GuideManager getInstance() {
        if (null == instance) {
            synchronized (GuideManager.class) {
                if (null == instance) {
                    instance = new GuideManager();
                }
            }
        }
        return instance;
    }

    private GuideManager() {
        homeKeyMonitor = HomeKeyMonitor.create(AppContextHolder.getApplication());
        sharedState = DefaultLauncherNotifier.create();
    }

    public void refreshMonitor() {
        if (null != homeKeyMonitor) {
            homeKeyMonitor.refresh();
        }
    }

    public void refreshNotifier() {
        boolean isDefault = DeviceUtils.isDefaultLauncher(AppContextHolder.getApplication());
        Application application = AppContextHolder.getApplication();
        boolean hasShown = PrefUtils.getBoolean(application, "l_core_sp", "i_d_l", false);
        if (null != sharedState) {
            // hasShown is true only when the launcher is not default now but the state saved by
            // GuideController2 says it was. Only then can the notifier post.
            sharedState.notifyIfNeeded(isDefault, !isDefault && hasShown);
        }
    }

    public void onHomeKeyPressed() {
        if (null != homeKeyMonitor) {
            homeKeyMonitor.onHomeKey();
        }
    }

    public void onRecentAppsPressed() {
        if (null != homeKeyMonitor) {
            homeKeyMonitor.onRecentApps();
        }
    }

    public void stopMonitoring() {
        // Stops pending guide work but leaves the lifecycle callbacks registered.
        if (null != homeKeyMonitor) {
            homeKeyMonitor.stopMonitoring();
        }
    }
}
