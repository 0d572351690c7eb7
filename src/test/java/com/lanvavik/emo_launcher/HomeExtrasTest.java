package com.lanvavik.emo_launcher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellara.project_xal.launcher.gadget.clock.BatteryClock;
import com.bellara.xallauncher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import launcher.guide.BatteryClockInfo;
import launcher.guide.ShortcutRegistry;

/**
 * Issue 14, job 4: the parts of the home screen that the launcher puts in place: the all apps
 * drawer's tools bar (AllAppsToolsBarFragment) and the clock gadget (an AbsGadgetLayout) put on the
 * current page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeExtrasTest {

    @Test
    public void theDrawerShowsTheToolsBarAndTheClockGadgetGoesOnThePage() throws Exception {
        StartScreen.install("com.example.mail", "Mail");
        Launcher home = StartScreen.openHome(StartScreen.agreeInGuide());

        StartScreen.find(home.getHotseat(), "All Apps").performClick();
        StartScreen.idle();
        ViewGroup toolsBar = home.getAppsView().findViewById(R.id.tools_bar_container);
        assertNotNull("the drawer holds the tools bar", toolsBar);
        assertTrue("the tools bar shows its switches", toolsBar.getChildCount() > 0);
        assertTrue(toolsBar.getChildAt(0) instanceof ImageView);
        home.onBackPressed();
        StartScreen.idle();

        // the clock, added as the widgets panel's row adds it (nothing opens that panel yet)
        home.addWidget((BatteryClockInfo) ShortcutRegistry.createShortcut(home, -36));
        StartScreen.idle();
        assertNotNull("the clock is on the home screen", findClock(home.getWorkspace()));
    }

    private static BatteryClock findClock(View view) {
        if (view instanceof BatteryClock) {
            return (BatteryClock) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BatteryClock found = findClock(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
