/*
 * Saves a folder holding two apps to the launcher's store before the home screen first loads. It
 * then checks that tapping the folder's icon opens it, that both apps show inside it, and that
 * tapping an app starts it. The guide activity serves as the Context for the saves. openHome comes
 * after them, so the home screen it loads includes the folder.
 */
package com.lanvavik.emo_launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.bellara.xallauncher.Folder;
import com.bellara.xallauncher.Launcher;
import com.bellara.xallauncher.LauncherModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import launcher.guide.ComponentBadgeItem;
import launcher.guide.FolderInfo;

/**
 * A folder on the home screen, after the first-run agreement, opens and shows its apps.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFolderTest {

    @Test
    public void aSavedFolderOpensFromTheWorkspaceAndShowsItsApps() throws Exception {
        StartScreen.install("com.example.mail", "Mail");
        StartScreen.install("com.example.maps", "Maps");
        // a folder the launcher saved earlier, holding both apps, on the first page
        Activity guide = StartScreen.agreeInGuide();
        // The folder is placed on the desktop on screen 0 at cell (1,1), and its title is the text
        // that find looks for on the workspace.
        FolderInfo folder = new FolderInfo();
        folder.setTitle("Travel");
        folder.container = LauncherModel.CONTAINER_DESKTOP;
        folder.screenId = 0;
        folder.cellX = 1;
        folder.cellY = 1;
        LauncherModel.updateItem(guide, folder);
        // The folder is saved first, and each app row then points at folder.id. Ranks 0 and 1 give
        // Mail and Maps their order inside the folder.
        saveInFolder(guide, folder, "com.example.mail", "Mail", 0);
        saveInFolder(guide, folder, "com.example.maps", "Maps", 1);
        Launcher home = StartScreen.openHome(guide);

        assertNull("no folder is open yet", home.getOpenFolder());
        View icon = StartScreen.find(home.getWorkspace(), "Travel");
        assertNotNull("the folder is on the workspace", icon);
        icon.performClick();
        StartScreen.idle();

        Folder open = home.getOpenFolder();
        assertNotNull("the folder opened", open);
        assertTrue("the folder is on the screen", open.isShown());
        assertEquals(Launcher.State.FOLDER, home.getState());
        View mail = StartScreen.find(open, "Mail");
        assertNotNull("the folder shows Mail", mail);
        assertNotNull("the folder shows Maps", StartScreen.find(open, "Maps"));
        // an app in the folder opens as it does on the workspace
        mail.performClick();
        // The click starts the app at once, so its intent is read from the home activity's started
        // queue without idling first.
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("com.example.mail", started.getComponent().getPackageName());
    }

    private static void saveInFolder(Activity context, FolderInfo folder, String pkg, String label,
                                     int rank) {
        // The component pkg + ".Main" is the one StartScreen.install registers with a launcher
        // filter, so the saved item matches an installed activity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(pkg, pkg + ".Main"));
        ComponentBadgeItem item = new ComponentBadgeItem(label, launch);
        item.packageName = pkg;
        item.container = folder.id;
        item.rank = rank;
        LauncherModel.updateItem(context, item);
    }
}
