package com.lanvavik.emo_launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bellara.xallauncher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home screen after the first-run agreement: the all apps drawer. (Each start of the
 * launcher needs a fresh process, as the agreement and the model are held statically; the folder
 * job is in HomeFolderTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void theDocksAllAppsEntryOpensTheDrawerListingEveryApp() throws Exception {
        String[][] apps = {{"com.example.mail", "Mail"}, {"com.example.maps", "Maps"},
                {"com.example.notes", "Notes"}, {"com.example.clock", "Clock"},
                {"com.example.music", "Music"}, {"com.example.photos", "Photos"}};
        for (String[] app : apps) {
            StartScreen.install(app[0], app[1]);
        }
        Launcher home = agreeAndOpenHome();

        View appsView = home.getAppsView();
        assertTrue("the drawer starts closed", !appsView.isShown());
        View entry = StartScreen.find(home.getHotseat(), "All Apps");
        assertNotNull("the dock holds the all apps entry", entry);
        entry.performClick();
        StartScreen.idle();
        // the drawer slides as frames are drawn
        frames(home);

        assertEquals("the drawer is open", Launcher.State.APPS, home.getState());
        assertEquals("all the way", 0, home.findViewById(R.id.all_apps_drawer).getScrollY());
        View list = home.getAppsView().getAppsRecyclerView();
        for (String[] app : apps) {
            assertNotNull(app[1] + " is listed in the drawer", StartScreen.find(list, app[1]));
        }
        // the drawer lists launchable apps, not the launcher itself
        assertNull(StartScreen.find(list, home.getPackageManager()
                .getApplicationLabel(home.getApplicationInfo()).toString()));

        home.onBackPressed();
        frames(home);
        assertEquals(Launcher.State.WORKSPACE, home.getState());
        assertTrue("back closes the drawer", !appsView.isShown());
    }

    /** Half a second of the display's frames. */
    private static void frames(Launcher home) {
        for (int i = 0; i < 30; i++) {
            StartScreen.frame(home);
        }
    }

    private static Launcher agreeAndOpenHome() throws Exception {
        return StartScreen.openHome(StartScreen.agreeInGuide());
    }
}
