/*
 * Eager singleton that dispatches settings actions. Two methods delegate to SettingsLauncher, one
 * starts the launcher settings activity, one clears the default-launcher choice, and doNothing is
 * empty.
 */
package launcher.guide;

import android.content.Context;
import android.content.Intent;

import com.bellara.project_xal.launcher.settings.launcher.XalLauncherSettingsActivity;

/**
 * 设置界面导航
 */
public class SettingsNavigator {

    private static final SettingsNavigator instance = new SettingsNavigator();

    private SettingsNavigator() {
    }

    public static SettingsNavigator getInstance() {
        return instance;
    }

    public void doNothing() {
        // 空代码
    }


    public void openPrimarySettings(Context context) {
        SettingsLauncher.openDisplaySettings(context);
    }

    public void openLauncherSettings(final Context context) {
        final Intent intent = new Intent(context, XalLauncherSettingsActivity.class);
        // Started directly with the caller's context, with no extra intent flags.
        context.startActivity(intent);
    }

    public void openSecondarySettings(Context context) {
        // Calls DefaultLauncherManager.clearDefault instead of starting a settings screen
        // directly.
        DefaultLauncherManager.clearDefault(context);
    }

    public void openAlternateSettings(Context context) {
        SettingsLauncher.openSettings(context);
    }
}
