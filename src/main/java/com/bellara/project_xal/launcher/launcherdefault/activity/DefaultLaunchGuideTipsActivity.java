/*
 * Shows a short guide panel about the default home app, picks and sizes it from the intent extras
 * and the current default-launcher state, and can fade it in. Extra show_type 1 selects a separate
 * layout at 115 dp. Any other value selects the general layout, whose visible sections and height
 * follow DefaultLauncherManager. The first touch-down anywhere in the window finishes the
 * activity.
 */
package com.bellara.project_xal.launcher.launcherdefault.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

import launcher.guide.DefaultLauncherManager;
import launcher.guide.DensityUtils;
import launcher.guide.FloatToastGuide;

public class DefaultLaunchGuideTipsActivity extends Activity {

    private View guideView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing show_type reads as 2 and a missing show_anim as true, so a bare intent gives
        // the general layout with the fade.
        int type = intent.getIntExtra("show_type", 2);
        boolean startAnim = intent.getBooleanExtra("show_anim", true);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int height;
        if (type == 1) {

            //小米的情况和其他机型分割开
            guideView = layoutInflater.inflate(R.layout.launcher_default_float_toast_guide_view_miui, null);
            height = DensityUtils.dpToPx(115);

        } else {

            guideView = layoutInflater.inflate(R.layout.launcher_default_float_toast_guide_view, null);
            View topView = guideView.findViewById(R.id.linear_top);
            View buttomView = guideView.findViewById(R.id.rank_bottom);
            View bottomLogo = guideView.findViewById(R.id.bottom_logo);
            View bottomView = guideView.findViewById(R.id.linear_bottom);
            TextView textAlways = guideView.findViewById(R.id.text_click_always);

            FloatToastGuide.setAlwaysText(textAlways);

            // Already default: bottom logo and bottom row at 75 dp. Unknown: top, rank_bottom and
            // bottom views at 115 dp. Otherwise: top view at 75 dp.
            if (DefaultLauncherManager.isDefaultLauncher(this)) {
                topView.setVisibility(View.GONE);
                buttomView.setVisibility(View.GONE);
                bottomLogo.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
                height = DensityUtils.dpToPx(75);
            } else if (DefaultLauncherManager.isDefaultLauncherUnknown(this)) {
                topView.setVisibility(View.VISIBLE);
                buttomView.setVisibility(View.VISIBLE);
                bottomLogo.setVisibility(View.GONE);
                bottomView.setVisibility(View.VISIBLE);
                height = DensityUtils.dpToPx(115);
            } else {
                // This branch leaves buttomView and bottomLogo as the layout declares them.
                topView.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.GONE);
                height = DensityUtils.dpToPx(75);
            }

        }

        // The panel fills the width, but its height comes only from the branch above, never from
        // its content.
        setContentView(guideView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                height));

        if (startAnim) {
            // Set to 0 first so the panel does not show at full opacity before the animator's
            // first frame.
            guideView.setAlpha(0);
            startFadeInAnimation();
        }

    }

    private void startFadeInAnimation() {
        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(guideView, "alpha", 0f, 1f);
        fadeInAnim.setDuration(480);
        // A null interpolator makes ValueAnimator run linearly over the 480 ms.
        fadeInAnim.setInterpolator(null);
        fadeInAnim.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The touch still goes through super after finish, so the touched view can still react
            // to it.
            finish();
        }
        return super.dispatchTouchEvent(ev);
    }
}
