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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Apps installed or removed while the launcher runs come onto and leave the home screen and the
 * drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAppsChangeTest {

    @Test
    public void anAppInstalledWhileRunningShowsOnTheHomeScreenAndInTheDrawerAndLeavesWhenRemoved() throws Exception {
        StartScreen.install("com.example.mail", "Mail");
        Activity home = StartScreen.openHome(StartScreen.agreeInGuide());
        View root = home.getWindow().getDecorView();
        View workspace = root.findViewById(R.id.workspace);
        assertNull(StartScreen.find(workspace, "News"));

        // the system installs the app and tells the launcher through LauncherApps
        StartScreen.install("com.example.news", "News");
        LauncherApps launcherApps = (LauncherApps) home.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        Shadows.shadowOf(launcherApps).notifyPackageAdded("com.example.news");
        StartScreen.idle();

        assertNotNull("the new app is on the home screen", StartScreen.find(workspace, "News"));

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
        assertNotNull(StartScreen.find(root.findViewById(R.id.launcher), "Mail"));
        Shadows.shadowOf(home.getPackageManager()).removeActivity(
                new ComponentName("com.example.mail", "com.example.mail.Main"));
        Shadows.shadowOf(home.getPackageManager()).removePackage("com.example.mail");
        Shadows.shadowOf(launcherApps).notifyPackageRemoved("com.example.mail");
        StartScreen.idle();
        assertNull("Mail left the home screen", StartScreen.find(root.findViewById(R.id.launcher), "Mail"));
        assertNotNull(StartScreen.find(workspace, "News"));
    }
}
