/*
 * Checks that on first start the launcher takes over the home screen of another installed home
 * app. The test installs five apps and registers a package whose activity answers MAIN with HOME
 * and DEFAULT. It serves that app's favorites through Launcher3Favorites at the package's settings
 * authority. It then passes the guide, opens the home screen and uses assertCell to check where
 * the folder, the page shortcut and the dock's app landed, and that the other apps are absent.
 */
package com.lanvavik.emo_launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;

import com.bellara.xallauncher.CellLayout;
import com.bellara.xallauncher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * On its first start the launcher finds the home launcher used before (here
 * Launcher3), reads that launcher's favorites and shows the same home screen: the folder, the
 * shortcut on the page and the dock's app where they were.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherImportTest {

    /**
     * Launcher3's favorites table, as its settings provider serves it.
     */
    public static class Launcher3Favorites extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // query ignores the URI, projection, selection and order, and returns the same five
            // rows with these columns on every call.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "title", "intent", "container",
                    "screen", "cellX", "cellY", "spanX", "spanY", "itemType"});
            // The Work row has no intent and is the row asserted as the folder at column 2, row 1.
            // Mail and Maps have container 10, which is Work's _id, so they belong inside it.
            c.addRow(new Object[]{10, "Work", null, -100, 0, 2, 1, 1, 1, 2});
            c.addRow(new Object[]{11, "Mail", launch("com.example.mail"), 10, 0, 0, 0, 1, 1, 0});
            c.addRow(new Object[]{12, "Maps", launch("com.example.maps"), 10, 0, 1, 0, 1, 1, 0});
            // Notes shares container -100 with Work and is asserted at (0,3) on the page. Phone,
            // with container -101, is asserted in the dock at (0,0).
            c.addRow(new Object[]{13, "Notes", launch("com.example.notes"), -100, 0, 0, 3, 1, 1, 0});
            c.addRow(new Object[]{14, "Phone", launch("com.example.phone"), -101, 0, 0, 0, 1, 1, 0});
            return c;
        }

        /**
         * Turns a launch intent into the string form from toUri(0), which is what the intent
         * column holds. Its component matches the pkg.Main activity that StartScreen.install
         * registers.
         */
        private static String launch(String pkg) {
            return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(new ComponentName(pkg, pkg + ".Main")).toUri(0);
        }

        /**
         * Only query returns data; the other operations change nothing and return null or zero.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void theHomeScreenOfTheLauncherUsedBeforeIsTakenOver() throws Exception {
        // Clock is installed but has no favorites row, so the test can check that an app the old
        // home screen did not show stays off both the page and the dock.
        for (String[] app : new String[][]{{"com.example.mail", "Mail"}, {"com.example.maps", "Maps"},
                {"com.example.notes", "Notes"}, {"com.example.phone", "Phone"}, {"com.example.clock", "Clock"}}) {
            StartScreen.install(app[0], app[1]);
        }
        // Launcher3 is installed as a home app, with its favorites provider
        ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo launcher3 = new PackageInfo();
        launcher3.packageName = "com.android.launcher3";
        launcher3.versionName = "13";
        // Puts the package in the package manager before its activity and intent filter are added
        // to it, so the package and its activity are both known.
        packages.installPackage(launcher3);
        ComponentName home = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
        packages.addActivityIfNotPresent(home);
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(home, homeFilter);
        // The provider is registered before openHome, so it is already in place when the launcher
        // first starts.
        Robolectric.setupContentProvider(Launcher3Favorites.class, "com.android.launcher3.settings");

        Launcher launcher = StartScreen.openHome(StartScreen.agreeInGuide());

        // the first home page (the page before it is the smart screen's)
        View workspace = null;
        // Takes the first page that is a CellLayout, skipping the smart screen page that comes
        // before the home pages.
        for (int i = 0; i < launcher.getWorkspace().getPageCount() && workspace == null; i++) {
            if (launcher.getWorkspace().getPageAt(i) instanceof CellLayout) {
                workspace = launcher.getWorkspace().getPageAt(i);
            }
        }
        assertCell("the folder", StartScreen.find(workspace, "Work"), 2, 1);
        assertCell("the shortcut on the page", StartScreen.find(workspace, "Notes"), 0, 3);
        assertCell("the dock's app", StartScreen.find(launcher.getHotseat(), "Phone"), 0, 0);
        // the folder's apps are inside it, and apps the old home screen did not show stay in the drawer
        assertNull(StartScreen.find(workspace, "Mail"));
        assertNull(StartScreen.find(workspace, "Clock"));
        assertNull(StartScreen.find(launcher.getHotseat(), "Clock"));
    }

    /**
     * find may return a text view or a clickable parent rather than the view placed in the grid.
     * The loop climbs parents until one has CellLayout.LayoutParams, then compares that view's
     * cell.
     */
    private static void assertCell(String what, View view, int cellX, int cellY) {
        assertNotNull(what + " is shown", view);
        while (!(view.getLayoutParams() instanceof CellLayout.LayoutParams)) {
            view = (View) view.getParent();
        }
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
        assertEquals(what + " column", cellX, lp.cellX);
        assertEquals(what + " row", cellY, lp.cellY);
    }
}
