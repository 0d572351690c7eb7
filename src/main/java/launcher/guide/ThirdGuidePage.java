/*
 * Usage-access guide page. It is shown only when DeviceInfo.isXiaomi and isSamsung are both false,
 * LauncherImportFinder finds no supported launcher installed, SmartScreenHelper reports support,
 * and DeviceCompat.isSupportedDevice is false. It slides in from the right and out to the left.
 */
package launcher.guide;

import androidx.fragment.app.Fragment;

import com.lanvavik.emo_launcher.R;

public class ThirdGuidePage extends GuidePage {
    @Override
    public Fragment createFragment() {
        return new UsageAccessFragment();
    }

    @Override
    public boolean shouldShow() {
        boolean xiaomi = DeviceInfo.isXiaomi();
        boolean samsung = DeviceInfo.isSamsung();
        return (!xiaomi
                && !samsung
                && !LauncherImportFinder.isSupportedLauncherInstalled(AppContextHolder.getContext())
                && SmartScreenHelper.isSupported()
                && !DeviceCompat.isSupportedDevice(AppContextHolder.getAppContext()));
    }

    @Override
    public int getEnterAnim() {
        return R.animator.launcher_guide_slide_left_in;
    }

    @Override
    public int getExitAnim() {
        return R.animator.launcher_guide_slide_left_out;
    }
}
