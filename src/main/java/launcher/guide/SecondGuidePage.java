/*
 * Second guide page: an always-shown wallpaper fragment that slides in from the right and out to
 * the left.
 */
package launcher.guide;

import androidx.fragment.app.Fragment;

import com.lanvavik.emo_launcher.R;

public class SecondGuidePage extends GuidePage {
    @Override
    public Fragment createFragment() {
        return new WallpaperGuideFragment();
    }

    @Override
    public boolean shouldShow() {
        return true;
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
