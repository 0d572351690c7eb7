/*
 * Shows a one-time floating tip that, when tapped, snaps the launcher to its default page. It
 * stores in the l_guide_sp preferences when the tip first appeared and whether it is done.
 * showGuide treats screen 0 during animation as completion, and adds the tip only on screen 1
 * while animating, if it is not done and not already on screen. The view is inflated lazily and
 * reused. hideGuide removes it and allows a later redisplay. recordShown logs the time from first
 * display to completion and unregisters the guide from the controller.
 */
package launcher.guide;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.guide.function.LauncherGuideController;
import com.bellara.project_xal.launcher.guide.function.view.SmartCenterPageGuideView;

/**
 * Tip that points the user to the smart center page.
 */
public class SmartCenterTipGuide extends WorkspaceGuideBase {

    /**
     * Inflated once and kept across hide and show; set back to null only when adding it to the
     * window fails.
     */
    private SmartCenterPageGuideView guideView;
    /**
     * Built together with the view and reused for every add.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * True while the view is added; it blocks a second add and is reset by hideGuide.
     */
    private boolean tipShown;
    /**
     * Set by onEnter, it makes an already inflated view replay its entrance animation. The early
     * returns in showGuide skip the reset at its end, so the flag stays set until a call gets that
     * far.
     */
    private boolean refreshPending;

    public SmartCenterTipGuide(LauncherGuideController controller) {
        super(controller);
    }
    @Override
    public void onEnter() {
        // Set before delegating, so the flag is already true for any showGuide call that follows.
        refreshPending = true;
        super.onEnter();
    }

    @Override
    protected void showGuide() {
        // On screen 0 during animation, the tip is removed and recordShown stores the done flag
        // and unregisters this guide. The screen check below then returns.
        if(isAnimating() && getCurrentScreen() == 0){
            dismissGuide();
            recordShown();
        }
        if (getCurrentScreen() != 1) {
            return;
        }
        // Once recordShown has stored this flag, showGuide always returns here, so the tip cannot
        // be shown again.
        if (PrefUtils.getBoolean(
                AppContextHolder.getAppContext(),
                "l_guide_sp", "sp_key_launcher_gf_has_guide_smart_screen_tip_show",false)) {
            return;
        }
        if (tipShown) {
            return;
        }
        if (!isAnimating()) {
            return;
        }

        if (getCurrentScreen() != 0) {
            if (guideView == null) {
                // A null inflate leaves guideView null, so the next call tries again.
                guideView = (SmartCenterPageGuideView) controller.inflateView(R.layout.function_guide_smart_center_page);
                if (guideView == null) {
                    return;
                }
                guideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SmartCenterState.getInstance().setGuideClicked(true);
                        if (controller != null) {
                            controller.snapToDefaultPage();
                        }

                        // Logged after the snap, on every tap.
                        StatsLogger.newClickEvent("pro_launcher_function_guide").setTarget("smart_center")
                                .log();
                    }
                });
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                layoutParams.format = PixelFormat.TRANSLUCENT;
                layoutParams.format = PixelFormat.RGBA_8888;
                // Placed at two fifths of the screen height, with integer division: a 2340 px tall
                // screen gives 4680 / 5 = 936.
                guideView.setY(ScreenUtils2.getScreenSize(AppContextHolder.getAppContext()).y * 2 / 5);
                guideView.playEntranceAnimation();
            } else if (refreshPending) {
                guideView.playEntranceAnimation();
            }
            // On failure the view is dropped so the next call inflates a fresh one. On success the
            // start time is written only if absent, so the logged duration counts from the first
            // display, not from a redisplay.
            if (!controller.tryAddView(guideView, layoutParams, true)) {
                guideView = null;
            } else {
                tipShown = true;
                if(!PrefUtils.contains(AppContextHolder.getAppContext(),"l_guide_sp","sp_key_launcher_gf_show_smart_screen_tip_start_time")){
                    PrefUtils.putLong(AppContextHolder.getAppContext(),
                            "l_guide_sp",
                            "sp_key_launcher_gf_show_smart_screen_tip_start_time",
                            System.currentTimeMillis());
                }
            }
        }
        refreshPending = false;
    }

    @Override
    protected void hideGuide() {
        if (guideView != null){
            // tipShown is cleared right away, so the next showGuide may add the reused view again.
            controller.removeViewLater(guideView);
            tipShown = false;
        }
    }


    /**
     * The done flag and duration event are written only the first time. A missing or non-positive
     * start time skips the event; for example, a start 30,000 ms before now logs a duration of
     * 30000. The guide is unregistered from the controller on every call.
     */
    public void recordShown() {
        if (!PrefUtils.getBoolean(
                AppContextHolder.getAppContext(),
                "l_guide_sp", "sp_key_launcher_gf_has_guide_smart_screen_tip_show",false)){
            PrefUtils.putBoolean(AppContextHolder.getAppContext(),"l_guide_sp","sp_key_launcher_gf_has_guide_smart_screen_tip_show",true);

            long start = PrefUtils.getLong(AppContextHolder.getAppContext(),"l_guide_sp","sp_key_launcher_gf_show_smart_screen_tip_start_time",-1L);
            if(start > 0){
                long stop = System.currentTimeMillis();
                long delta = stop - start;
                StatsLogger.newDurationEvent("pro_launcher_function_guide").setName("smart_center").setDuration(delta).log();
            }
        }
        controller.removeGuide(this);
    }

}
