package com.bellara.project_xal.launcher.applock;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Follows the launcher's lifecycle for the app lock's guide. The app lock's own screens
 * (AppLockManager and its activities) are not part of this build, so there is no guide to show
 * yet and no lifecycle event leads to one.
 */
public class AppLockGuideListener implements LifecycleEventObserver {

    public AppLockGuideListener(Activity activity) {
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
    }
}
