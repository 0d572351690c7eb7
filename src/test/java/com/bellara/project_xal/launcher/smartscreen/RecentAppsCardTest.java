package com.bellara.project_xal.launcher.smartscreen;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellara.project_xal.launcher.LauncherActivity;
import com.bellara.xallauncher.Launcher;
import com.bellara.xallauncher.Workspace;
import com.lanvavik.emo_launcher.R;
import com.lanvavik.emo_launcher.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The smart screen's "Recently used" card lists the apps started from the home screen, the last
 * first, as soon as the smart screen is shown again and on the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentAppsCardTest {

    @Test
    public void theRecentCardListsTheAppsStartedLastFirst() throws Exception {
        for (String app : new String[]{"Otter", "Puffin", "Quail", "Raven"}) {
            StartScreen.install("com.example." + app.toLowerCase(), app);
        }
        Launcher home = StartScreen.openHome(StartScreen.agreeInGuide());
        Workspace pages = home.getWorkspace();
        int first = pages.getCurrentPage();
        // the page before the home screen's first one is the smart screen: seen once, then left
        pages.setCurrentPage(0);
        StartScreen.idle();
        pages.setCurrentPage(first);
        StartScreen.idle();
        StartScreen.find(home.getHotseat(), "Quail").performClick();
        StartScreen.idle();
        StartScreen.find(home.getHotseat(), "Otter").performClick();
        StartScreen.idle();

        pages.setCurrentPage(0);
        StartScreen.idle();
        assertEquals("Otter,Quail", recentCard(home));

        Activity again = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        StartScreen.idle();
        assertEquals("Otter,Quail", recentCard(again));
    }

    private static String recentCard(Activity screen) {
        View title = StartScreen.find(screen.getWindow().getDecorView(), "Recently used");
        ViewGroup row = ((View) title.getParent()).findViewById(R.id.smart_screen_card_apps);
        StringBuilder apps = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            apps.append(i > 0 ? "," : "").append(((TextView) row.getChildAt(i)).getText());
        }
        return apps.toString();
    }
}
