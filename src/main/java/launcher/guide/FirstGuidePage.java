/*
 * First guide page: an always-shown license fragment that appears with no enter animation (0) and
 * slides out to the left.
 */
package launcher.guide;

import androidx.fragment.app.Fragment;

import com.lanvavik.emo_launcher.R;

public class FirstGuidePage extends GuidePage {
    @Override
    public Fragment createFragment() {
        return new GuideLicenseFragment();
    }

    @Override
    public boolean shouldShow() {
        return true;
    }

    @Override
    public int getEnterAnim() {
        return 0;
    }

    @Override
    public int getExitAnim() {
        return R.animator.launcher_guide_slide_left_out;
    }
}
