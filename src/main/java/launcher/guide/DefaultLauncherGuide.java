/*
 * Takes one unit from DefaultLauncherManager2 when a stored core preference flag is true and the
 * controller's Activity is reported as the default launcher. hideGuide releases that unit only
 * when the last showGuide that got past the flag check acquired it.
 */
package launcher.guide;

import android.app.Activity;

import com.bellara.project_xal.launcher.guide.function.LauncherGuideController;

/**
 * 设置默认桌面guide
 */

public class DefaultLauncherGuide extends WorkspaceGuideBase {
    private boolean guideShown;

    public DefaultLauncherGuide(LauncherGuideController controller) {
        super(controller);
    }

    @Override
    protected void showGuide() {
        if (!PrefUtils.getBoolean(
                AppContextHolder.getContext(), "l_core_sp",
                "s_k_default_launcher_f_i_h_g", false)) return;
        guideShown = false;

        if (controller.getContext() instanceof Activity) {
            guideShown = DefaultLauncherManager.isDefaultLauncher((Activity) controller.getContext());
        }

        if (guideShown) {
            DefaultLauncherManager2.getInstance().tryAcquire(1);
        }
    }

    @Override
    protected void hideGuide() {
        if (guideShown) {
            DefaultLauncherManager2.getInstance().release(1);
        }
    }
}
