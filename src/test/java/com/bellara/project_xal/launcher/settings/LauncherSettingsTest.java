/*
 * Exercises the settings hub's quick switches and two launcher settings rows. Quick-switch icons
 * are found in the hub's grid through the SwitchItem stored as each child's tag, and their state
 * is read from getCurrentState: 1 for on and 0 for off, as the Wi-Fi check shows. Kept values are
 * checked by building a second activity rather than reusing the first, so what shows there cannot
 * come from the first instance's views.
 */
package com.bellara.project_xal.launcher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.bellara.project_xal.launcher.settings.launcher.UpdateUserGotoFantasySettingActivity;
import com.bellara.project_xal.launcher.settings.launcher.XalLauncherSettingsActivity;
import com.bellara.project_xal.launcher.settings.main.XalSettingsActivity;
import com.lanvavik.emo_launcher.R;
import com.lanvavik.emo_launcher.StartScreen;

import launcher.guide.SwitchItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherSettingsTest {

    /** The icon of one of the hub's quick switches, by switch type (4 Wi-Fi, 5 mute). */
    private static View quickSwitch(Activity hub, int type) {
        // Each grid child is expected to carry a SwitchItem tag. A child with another tag type
        // throws ClassCastException, and a child with no tag fails with NullPointerException when
        // type is read.
        ViewGroup grid = hub.findViewById(R.id.switcher_grid_layout);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((SwitchItem) grid.getChildAt(i).getTag()).type == type) {
                return grid.getChildAt(i);
            }
        }
        // Returns null when no switch of that type is in the grid. Callers use the result straight
        // away, so a missing switch fails the test.
        return null;
    }

    @Test
    public void hubQuickSwitchTurnsWifiOffAndTheReopenedHubShowsItOff() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched on first so the click below has a state to turn off.
        wifi.setWifiEnabled(true);
        Activity hub = Robolectric.buildActivity(XalSettingsActivity.class).setup().get();
        StartScreen.idle();
        View icon = quickSwitch(hub, 4);
        assertEquals(1, ((SwitchItem) icon.getTag()).getCurrentState().state);

        icon.performClick();
        StartScreen.idle();
        assertEquals(false, wifi.isWifiEnabled());
        // The switch is looked up again, and the same hub must now report 0.
        assertEquals(0, ((SwitchItem) quickSwitch(hub, 4).getTag()).getCurrentState().state);

        // This is a separate activity instance, so its 0 cannot come from the first hub's views.
        Activity again = Robolectric.buildActivity(XalSettingsActivity.class).setup().get();
        StartScreen.idle();
        assertEquals(0, ((SwitchItem) quickSwitch(again, 4).getTag()).getCurrentState().state);
    }

    @Test
    public void theHubsMuteSwitchStillShowsTheRingerOnWhenTheHubComesBack() throws Exception {
        ActivityController<XalSettingsActivity> hub = Robolectric.buildActivity(XalSettingsActivity.class).setup();
        StartScreen.idle();
        // the ringer is on, so mute is off; coming back to the hub reads the ringer again
        assertEquals(0, ((SwitchItem) quickSwitch(hub.get(), 5).getTag()).getCurrentState().state);
        // Pause then resume stands for coming back to the hub. With the ringer unchanged, mute
        // must still read 0.
        hub.pause().resume();
        StartScreen.idle();
        assertEquals(0, ((SwitchItem) quickSwitch(hub.get(), 5).getTag()).getCurrentState().state);
    }

    @Test
    public void swipeDownChoiceIsShownAndKept() throws Exception {
        Activity settings = Robolectric.buildActivity(XalLauncherSettingsActivity.class).setup().get();
        StartScreen.find(settings.getWindow().getDecorView(), "Swipe down").performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView options = picker.findViewById(R.id.choice_dialog_list);
        // Starts at -1 to mean no row reads All apps. The loop keeps the last matching row.
        int allApps = -1;
        for (int i = 0; i < options.getCount(); i++) {
            if ("All apps".equals(options.getItemAtPosition(i))) {
                allApps = i;
            }
        }
        options.performItemClick(null, allApps, allApps);
        StartScreen.idle();

        // The dialog must be gone after the choice, and the settings screen must then show the
        // chosen label.
        assertTrue(!picker.isShowing());
        assertNotNull(StartScreen.find(settings.getWindow().getDecorView(), "All apps"));
        Activity reopened = Robolectric.buildActivity(XalLauncherSettingsActivity.class).setup().get();
        assertNotNull("the choice is kept", StartScreen.find(reopened.getWindow().getDecorView(), "All apps"));
    }

    @Test
    public void fantasySettingEntryOpensLauncherSettingsScrolledToTheBottom() throws Exception {
        // The entry activity forwards to launcher settings and is already finishing after setup.
        Activity entry = Robolectric.buildActivity(UpdateUserGotoFantasySettingActivity.class).setup().get();
        Intent opened = Shadows.shadowOf(entry).getNextStartedActivity();
        assertEquals(XalLauncherSettingsActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(entry.isFinishing());

        Activity settings = Robolectric.buildActivity(XalLauncherSettingsActivity.class, opened).setup().get();
        // Half a second of main-looper time is run so any posted scroll has happened before
        // scrollY is read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ScrollView scroll = settings.findViewById(R.id.scroll_view);
        View content = settings.findViewById(R.id.settings_content_layout);
        assertTrue(content.getMeasuredHeight() > scroll.getHeight());
        // At the bottom, scrollY equals content height minus the scroll view's height. For
        // example, 2000 px of content in an 800 px view gives a scrollY of 1200.
        assertEquals(content.getMeasuredHeight() - scroll.getHeight(), scroll.getScrollY());
    }
}
