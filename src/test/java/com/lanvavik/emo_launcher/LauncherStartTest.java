/*
 * Follows the launcher's first start step by step. Without the agreement, the launcher activity
 * starts the first-run guide; tapping Open there starts the launcher again. That second launcher
 * shows the installed app and starts it when tapped. Each started intent is read from the starting
 * activity's shadow and built with Robolectric, with idle after each step so posted work finishes.
 */
package com.lanvavik.emo_launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;

import com.bellara.project_xal.launcher.LauncherActivity;
import com.bellara.project_xal.launcher.guide.InitialGuideActivity;
import com.bellara.xallauncher.Launcher;
import com.bellara.xallauncher.Workspace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    @Test
    public void afterTheAgreementTheHomeScreenShowsAndStartsTheInstalledApps() throws Exception {
        // The sticky battery broadcast goes out before any launcher screen is created, as on a
        // device, which always holds it.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        StartScreen.install("com.example.mail", "Mail");

        // without the agreement the launcher hands over to the first-run guide
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        StartScreen.idle();
        Intent guide = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(InitialGuideActivity.class.getName(), guide.getComponent().getClassName());

        Activity guideScreen = Robolectric.buildActivity(InitialGuideActivity.class, guide).setup().get();
        StartScreen.idle();
        View open = StartScreen.find(guideScreen.getWindow().getDecorView(), "Open");
        assertNotNull(open);
        open.performClick();
        StartScreen.idle();
        // The guide's Open hands over by starting LauncherActivity. That intent is passed to
        // buildActivity, so the next launcher receives it unchanged.
        Intent home = Shadows.shadowOf(guideScreen).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), home.getComponent().getClassName());

        Activity homeScreen = Robolectric.buildActivity(LauncherActivity.class, home).setup().get();
        StartScreen.idle();
        // Unlike the first launcher, this one, started after the agreement, does not finish
        // itself.
        assertTrue(homeScreen.isFinishing() == false);
        Workspace pages = ((Launcher) homeScreen).getWorkspace();
        // The current page must not be the overlay page that holds the smart screen.
        assertFalse("it opens on its first page, not the smart screen", pages.isOverlayPage(pages.getCurrentPage()));
        View mail = StartScreen.find(homeScreen.getWindow().getDecorView(), "Mail");
        assertNotNull("the installed app is on the home screen", mail);
        mail.performClick();
        Intent started = Shadows.shadowOf(homeScreen).getNextStartedActivity();
        assertEquals("com.example.mail", started.getComponent().getPackageName());
    }
}
