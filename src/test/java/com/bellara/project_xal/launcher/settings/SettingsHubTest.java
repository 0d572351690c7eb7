package com.bellara.project_xal.launcher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellara.project_xal.launcher.settings.launcher.XalLauncherSettingsActivity;
import com.bellara.project_xal.launcher.settings.main.XalSettingsActivity;

import launcher.guide.GridConfig;
import launcher.guide.LauncherHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void launcherSettingsRowOpensItsScreenShowingTheGrid() {
        Activity hub = Robolectric.buildActivity(XalSettingsActivity.class).setup().get();
        View row = find(hub.getWindow().getDecorView(), "Launcher settings");
        assertNotNull(row);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent opened = Shadows.shadowOf(hub).getNextStartedActivity();
        assertEquals(XalLauncherSettingsActivity.class.getName(), opened.getComponent().getClassName());

        Activity settings = Robolectric.buildActivity(XalLauncherSettingsActivity.class, opened).setup().get();
        GridConfig grid = LauncherHolder.getInstance().getGridConfig();
        assertNotNull(find(settings.getWindow().getDecorView(), grid.numRows + " x " + grid.numColumns));
    }
}
