package com.bellara.project_xal.launcher.emoji;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import launcher.guide.FloatWindowManager;

/**
 * Follows the launcher's lifecycle for the emoji guide: once the launcher is created it starts
 * watching for apps being left (where the emoji float window may be offered), and whenever the
 * home screen comes back the float window of the app just left is taken away.
 */
public class EmojiGuideListener implements LifecycleEventObserver {
    private final Activity activity;

    public EmojiGuideListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            FloatWindowManager.start(activity.getApplicationContext());
        } else if (event == Lifecycle.Event.ON_RESUME) {
            FloatWindowManager.hide(activity);
        }
    }
}
