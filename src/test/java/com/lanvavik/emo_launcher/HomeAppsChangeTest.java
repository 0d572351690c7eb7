package com.lanvavik.emo_launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.view.View;
import android.view.ViewGroup;

import com.bellara.xallauncher.Launcher;
import com.bellara.xallauncher.Workspace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import launcher.guide.ComponentBadgeItem;

/**
 * Apps installed or removed while the launcher runs come onto and leave the home screen and the
 * drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAppsChangeTest {

    @Test
    public void anAppInstalledWhileRunningShowsOnTheHomeScreenAndInTheDrawerAndLeavesWhenRemoved() throws Exception {
        StartScreen.install("com.example.mail", "Mail");
        Launcher home = StartScreen.openHome(StartScreen.agreeInGuide());
        View root = home.getWindow().getDecorView();
        assertNull(iconOf(root.findViewById(R.id.launcher), "com.example.news"));

        // the system installs the app and tells the launcher through LauncherApps
        StartScreen.install("com.example.news", "News");
        LauncherApps launcherApps = (LauncherApps) home.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        Shadows.shadowOf(launcherApps).notifyPackageAdded("com.example.news");
        StartScreen.idle();

        // the first page is the overlay, which lists new apps by name: the icon is on the next one
        Workspace workspace = home.getWorkspace();
        View page = workspace.getPageAt(workspace.getPageIndexForScreenId(0));
        assertNotNull("the new app is on the home screen", StartScreen.find(page, "News"));
        assertNotNull(iconOf(page, "com.example.news"));

        StartScreen.find(root, "All Apps").performClick();
        StartScreen.idle();
        View drawer = root.findViewById(R.id.apps_view);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        View news = StartScreen.find(drawer, "News");
        assertNotNull("the drawer lists the new app", news);
        news.performClick();
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("com.example.news", started.getComponent().getPackageName());

        // the user uninstalls Mail, whose icon sits in the dock
        assertNotNull(iconOf(root.findViewById(R.id.hotseat), "com.example.mail"));
        Shadows.shadowOf(home.getPackageManager()).removeActivity(
                new ComponentName("com.example.mail", "com.example.mail.Main"));
        Shadows.shadowOf(home.getPackageManager()).removePackage("com.example.mail");
        Shadows.shadowOf(launcherApps).notifyPackageRemoved("com.example.mail");
        StartScreen.idle();
        assertNull("Mail left the home screen", iconOf(root.findViewById(R.id.launcher), "com.example.mail"));
        assertNotNull(iconOf(root.findViewById(R.id.launcher), "com.example.news"));
    }

    /**
     * The home screen icon of the package's app under the view, or null.
     */
    private static View iconOf(View view, String pkg) {
        if (view.getTag() instanceof ComponentBadgeItem
                && pkg.equals(((ComponentBadgeItem) view.getTag()).packageName)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = iconOf(((ViewGroup) view).getChildAt(i), pkg);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
