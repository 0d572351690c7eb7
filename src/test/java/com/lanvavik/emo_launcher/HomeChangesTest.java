package com.lanvavik.emo_launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.os.BatteryManager;
import android.view.View;
import android.widget.EditText;

import com.bellara.project_xal.launcher.LauncherActivity;
import com.bellara.project_xal.launcher.guide.InitialGuideActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The home screen after the first-run agreement: its search bar opens the global search page, and
 * an app installed while the launcher runs shows up on the home screen and in the drawer.
 */
@RunWith(RobolectricTestRunner.class)
// the launcher's singletons (the package callback among them) live for the process, so the test
// that installs an app runs first, on the launcher the guide starts
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeChangesTest {

    /**
     * Starts the launcher as the user does the first time, agrees in the guide with "Open", and
     * returns the home screen the guide starts.
     */
    private static Activity homeAfterAgreeing() throws Exception {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        StartScreen.idle();
        Intent guide = Shadows.shadowOf(launcher).getNextStartedActivity();
        if (guide == null) {
            // the agreement lasts for the process (LicenseManager): a test after the first finds
            // the guide passed and the launcher already showing the home screen
            return launcher;
        }
        assertEquals(InitialGuideActivity.class.getName(), guide.getComponent().getClassName());
        Activity guideScreen = Robolectric.buildActivity(InitialGuideActivity.class, guide).setup().get();
        StartScreen.idle();
        StartScreen.find(guideScreen.getWindow().getDecorView(), "Open").performClick();
        StartScreen.idle();
        Intent home = Shadows.shadowOf(guideScreen).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), home.getComponent().getClassName());
        Activity homeScreen = Robolectric.buildActivity(LauncherActivity.class, home).setup().get();
        StartScreen.idle();
        return homeScreen;
    }

    @Test
    public void theSearchBarOpensTheGlobalSearchPage() throws Exception {
        StartScreen.install("com.example.mail", "Mail");
        Activity home = homeAfterAgreeing();
        View root = home.getWindow().getDecorView();
        View searchPage = root.findViewById(R.id.global_search_view);
        assertEquals(View.GONE, searchPage.getVisibility());
        assertNotNull(StartScreen.find(root, "Mail"));

        root.findViewById(R.id.launcher_search_bar).performClick();
        StartScreen.idle();

        // the global search page lies over the home screen, with its own search field and button
        assertEquals(View.VISIBLE, searchPage.getVisibility());
        assertNull("the home screen is covered", StartScreen.find(root, "Mail"));
        assertNotNull("the search page's button", StartScreen.find(searchPage, "Search"));
        EditText field = findField(searchPage);
        assertNotNull("the search page's text field", field);
        assertEquals(View.VISIBLE, field.getVisibility());
    }

    @Test
    public void anAppInstalledWhileRunningShowsOnTheHomeScreenAndInTheDrawer() throws Exception {
        StartScreen.install("com.example.mail", "Mail");
        Activity home = homeAfterAgreeing();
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
    }

    private static EditText findField(View view) {
        if (view instanceof EditText && view.getVisibility() == View.VISIBLE) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup && view.getVisibility() == View.VISIBLE) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findField(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
