/*
 * Checks the top-level settings hub. Tapping its "Launcher settings" row must start
 * XalLauncherSettingsActivity. That screen, built from the started intent, must show the current
 * grid size taken from LauncherHolder's GridConfig.
 */
package com.bellara.project_xal.launcher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bellara.project_xal.launcher.settings.launcher.XalLauncherSettingsActivity;
import com.bellara.project_xal.launcher.settings.main.XalSettingsActivity;
import com.lanvavik.emo_launcher.StartScreen;

import launcher.guide.GridConfig;
import launcher.guide.LauncherHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {

    @Test
    public void launcherSettingsRowOpensItsScreenShowingTheGrid() {
        Activity hub = Robolectric.buildActivity(XalSettingsActivity.class).setup().get();
        View row = StartScreen.find(hub.getWindow().getDecorView(), "Launcher settings");
        assertNotNull(row);
        row.performClick();
        // getNextStartedActivity pops the intent recorded for the hub. If the tap started nothing
        // it returns null and the next line throws.
        Intent opened = Shadows.shadowOf(hub).getNextStartedActivity();
        assertEquals(XalLauncherSettingsActivity.class.getName(), opened.getComponent().getClassName());

        Activity settings = Robolectric.buildActivity(XalLauncherSettingsActivity.class, opened).setup().get();
        GridConfig grid = LauncherHolder.getInstance().getGridConfig();
        // The expected text is rows, " x ", columns; for example, a 5-row, 4-column grid must
        // appear exactly as "5 x 4".
        assertNotNull(StartScreen.find(settings.getWindow().getDecorView(), grid.numRows + " x " + grid.numColumns));
    }
}
