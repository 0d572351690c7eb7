/*
 * Shows a HomeLeaveGuideView card as the whole screen and closes as soon as the user confirms,
 * presses back or picks later. While resumed, the window background is a translucent black dim;
 * pausing and destroying clear it. Stopping finishes the activity so the guide does not linger
 * behind other tasks.
 */
package com.bellara.project_xal.launcher.launcherdefault.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import launcher.guide.HomeLeaveGuideView;

public class DefaultLaunchGuideActivity extends AppCompatActivity {

    HomeLeaveGuideView guideView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        guideView = new HomeLeaveGuideView(this, true);
        guideView.setOnHomeClickGuideViewListener(new HomeLeaveGuideView.HomeLeaveGuideListener() {
            @Override
            public void onConfirm(View guideView) {
                finish();
            }

            @Override
            public void onBackPressed(View guideView) {
                finish();
            }

            @Override
            public void onLater(View guideView) {
                finish();
            }

        });

        setContentView(guideView);
        guideView.showCard();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Alpha 0x7f is 127 of 255, roughly half-opacity black.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x7f000000));
    }

    @Override
    public void onPause() {
        super.onPause();
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Skips the call when the activity is already closing, for example after one of the
        // listener callbacks.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

}
