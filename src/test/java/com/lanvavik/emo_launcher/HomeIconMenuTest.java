package com.lanvavik.emo_launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bellara.xallauncher.Launcher;
import com.bellara.xallauncher.Workspace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

import launcher.guide.ComponentBadgeItem;
import launcher.guide.LauncherItem;
import launcher.guide.LauncherItemStore;

/**
 * A long press on an app's icon on the home screen, held still, opens the icon's menu; its
 * actions remove the icon or uninstall the app.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeIconMenuTest {

    @Test
    public void removeTakesTheIconOffTheHomeScreenAndUninstallStartsTheSystemUninstaller() throws Exception {
        // the first three apps go to the dock, the rest onto the first page of icons
        StartScreen.install("com.example.mail", "Mail");
        StartScreen.install("com.example.maps", "Maps");
        StartScreen.install("com.example.music", "Music");
        StartScreen.install("com.example.news", "News");
        StartScreen.install("com.example.notes", "Notes");
        Launcher home = StartScreen.openHome(StartScreen.agreeInGuide());
        View layer = home.getDragLayer();

        holdOn(StartScreen.find(firstPage(home), "News"));
        assertNotNull("the menu offers Uninstall", StartScreen.find(layer, "Uninstall"));
        assertNotNull("the menu offers App info", StartScreen.find(layer, "App info"));
        StartScreen.find(layer, "Remove").performClick();
        idleFor(1000);

        assertNull("the menu closed", StartScreen.find(layer, "Remove"));
        assertNull("News left the home screen", StartScreen.find(firstPage(home), "News"));
        for (LauncherItem item : LauncherItemStore.getInstance(home).loadItems()) {
            if (item instanceof ComponentBadgeItem) {
                assertNotEquals("the icon's saved row is gone", "com.example.news",
                        ((ComponentBadgeItem) item).packageName);
            }
        }

        holdOn(StartScreen.find(firstPage(home), "Notes"));
        while (Shadows.shadowOf(home).getNextStartedActivity() != null) {
            // activities started before the menu's
        }
        StartScreen.find(layer, "Uninstall").performClick();
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertNotNull("the uninstaller was started", started);
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals("package:com.example.notes", started.getDataString());
    }

    private static View firstPage(Launcher home) {
        Workspace workspace = home.getWorkspace();
        return workspace.getPageAt(workspace.getPageIndexForScreenId(0));
    }

    /**
     * A long press on the icon, the finger then held still until the menu is open.
     */
    private static void holdOn(View icon) {
        assertNotNull(icon);
        icon.performLongClick();
        idleFor(1000);
    }

    private static void idleFor(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
