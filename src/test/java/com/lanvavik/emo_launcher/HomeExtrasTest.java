package com.lanvavik.emo_launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellara.project_xal.launcher.gadget.clock.BatteryClock;
import com.bellara.xallauncher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCanvas;

import launcher.guide.BatteryClockInfo;
import launcher.guide.ShortcutRegistry;

/**
 * The parts of the home screen that the launcher puts in place: the page
 * indicator (InkPageIndicator) following the pages, the all apps
 * drawer's tools bar (AllAppsToolsBarFragment) and the clock gadget (an AbsGadgetLayout) put on the
 * current page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeExtrasTest {

    @Test
    public void theIndicatorFollowsThePagesTheDrawerShowsTheToolsBarAndTheClockGoesOnThePage() throws Exception {
        // more apps than the dock and one page hold, so the home screen gets a second page
        for (int i = 10; i < 50; i++) {
            StartScreen.install("com.example.app" + i, "App " + i);
        }
        Launcher home = StartScreen.openHome(StartScreen.agreeInGuide());

        // the page indicator under the pages follows them: one dot a page, the shown page's lit
        View indicator = home.findViewById(R.id.workspace_page_indicator);
        int pages = home.getWorkspace().getPageCount();
        assertTrue("two home pages", pages >= 2);
        assertEquals(home.getWorkspace().getDefaultPageIndex(), litDot(indicator, pages));
        int other = home.getWorkspace().getDefaultPageIndex() == 0 ? 1 : 0;
        home.getWorkspace().snapToPage(other);
        StartScreen.idle();
        assertEquals(other, litDot(indicator, pages));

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

    /**
     * Draws the indicator and returns the index of its one white (lit) dot among its dots.
     */
    private static int litDot(View indicator, int dots) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 40, Bitmap.Config.ARGB_8888));
        indicator.draw(canvas);
        ShadowCanvas drawn = Shadows.shadowOf(canvas);
        assertEquals("one dot a page", dots, drawn.getCirclePaintHistoryCount());
        int lit = -1;
        for (int i = 0; i < dots; i++) {
            if (drawn.getDrawnCircle(i).paint.getColor() == 0xFFFFFFFF) {
                assertEquals("one lit dot", -1, lit);
                lit = i;
            }
        }
        return lit;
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
