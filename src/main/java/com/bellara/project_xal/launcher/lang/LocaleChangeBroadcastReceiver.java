/*
 * Keeps a static registry of activities and, on any received broadcast, recreates each one so it
 * reloads its resources for a new locale. Activities join through addActivity, which ignores null
 * and repeats, and leave only through removeActivity. InnerLocaleChangeAppCompatActivity instances
 * get recreateForLocale instead of a plain recreate.
 */
package com.bellara.project_xal.launcher.lang;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellara.project_xal.launcher.InnerLocaleChangeAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class LocaleChangeBroadcastReceiver extends BroadcastReceiver {
    /**
     * Static, so each registered activity stays referenced until removeActivity is called with it.
     */
    private final static List<Activity> activities = new ArrayList<>(8);

    public static void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activities.remove(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (Activity activity : activities) {
            if (activity instanceof InnerLocaleChangeAppCompatActivity) {
                ((InnerLocaleChangeAppCompatActivity) activity).recreateForLocale();
            } else {
                activity.recreate();
            }
        }
    }
}
