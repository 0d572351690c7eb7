package com.lanvavik.emo_launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.bellara.project_xal.launcher.LauncherActivity;
import com.bellara.xallauncher.Launcher;
import com.bellara.xallauncher.Workspace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The default page indicator (DefaultPageIndicatorView) shows in page
 * management, opened by a long press on a page's free space; its tap makes the shown page the one
 * the home screen opens on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDefaultPageTest {

    @Test
    public void theIndicatorMakesTheShownPageTheOneTheHomeScreenOpensOn() throws Exception {
        // more apps than the dock and one page hold, so the home screen gets a second page
        for (int i = 10; i < 50; i++) {
            StartScreen.install("com.example.app" + i, "App " + i);
        }
        Launcher home = StartScreen.openHome(StartScreen.agreeInGuide());
        Workspace pages = home.getWorkspace();
        int other = pages.getDefaultPageIndex() + 1;
        pages.snapToPage(other);
        StartScreen.idle();

        View indicator = home.findViewById(R.id.default_page_indicator);
        assertEquals(View.GONE, indicator.getVisibility());
        pages.getPageAt(other).performLongClick();
        StartScreen.idle();
        assertEquals(Workspace.State.OVERVIEW, pages.getState());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        StartScreen.find(indicator, home.getString(R.string.page_manage_set_default_home)).performClick();
        StartScreen.idle();
        assertNotNull("the shown page is now the home screen",
                StartScreen.find(indicator, home.getString(R.string.page_manage_current_home_screen)));

        home.onBackPressed();
        StartScreen.idle();
        assertEquals(Workspace.State.NORMAL, pages.getState());
        assertEquals(View.GONE, indicator.getVisibility());

        // the next start of the home screen opens on that page
        Launcher again = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        StartScreen.idle();
        assertEquals(other, again.getWorkspace().getCurrentPage());
    }
}
