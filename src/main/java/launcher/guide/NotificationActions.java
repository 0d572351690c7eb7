/*
 * Gives the tools notification its toggle reads and writes, all through the ToggleManager
 * singleton, and the calls that start the cleanup, cooling and battery screens. Each method is one
 * step. The only state kept between calls is the stored context.
 */
package launcher.guide;

import android.content.Context;

import com.bellara.project_xal.launcher.LauncherActivity;
import com.bellara.project_xal.launcher.performance.battery.BatteryOptimizationActivity;
import com.bellara.xallauncher.Launcher;
import com.lib.cpucool.ui.CpuTempDetectorActivity;
import com.selritec.clear.activity.RubbishScanningActivity;

class NotificationActions {
    private final Context context;
    private final NotificationUpdater notifier;

    NotificationActions(Context context, NotificationUpdater notifier) {
        this.context = context;
        this.notifier = notifier;
    }

    boolean isTorchOn() {
        return ToggleManager.getInstance(context).isTorchOn(context);
    }

    boolean isWifiOn() {
        return ToggleManager.getInstance(context).isWifiOn(context);
    }

    String getWifiName() {
        return ToggleManager.getInstance(context).getWifiName();
    }

    /**
     * Reads the current Wi-Fi state and writes its opposite, so each call flips it.
     */
    void toggleWifi() {
        boolean wifiOn = ToggleManager.getInstance(context).isWifiOn(context);
        ToggleManager.getInstance(context).setWifiEnabled(context, !wifiOn);
    }

    /**
     * The torch is toggled only while the held launcher is a LauncherActivity, which is passed as
     * the context for both the read and the write; otherwise the call does nothing.
     */
    void toggleTorch() {
        Launcher launcher = LauncherHolder.getInstance().getLauncher();
        if (!(launcher instanceof LauncherActivity)) {
            return;
        }
        boolean torchOn = ToggleManager.getInstance(context).isTorchOn(launcher);
        ToggleManager.getInstance(context).setTorchEnabled(launcher, !torchOn);
    }

    void openBoost() {
        BannerLauncher.show(context, CardBanner.SOURCE_TOOL_BAR);
    }

    void openCpuCooler() {
        CpuTempDetectorActivity.start(context, "notification_tools");
        // The tip flag is set after the cooler screen has been started.
        BoostStatus.setShowTip(true);
    }

    void openJunkClean() {
        RubbishScanningActivity.start(context, RubbishScanSource.CLEAN);
    }

    void openBatteryOptimizer() {
        // Hands the battery screen the boost amount currently held in BoostStatus.
        BatteryOptimizationActivity.start(context, "notification", BoostStatus.boostAmount);
    }

    public void release() {
    }
}
