/*
 * Follows the first-run guide from the launcher onward. The launcher's first started Intent opens
 * InitialGuideActivity. The fragment tagged guide_activity_fragment is checked at each step: the
 * licence page first, the wallpaper page after Open, and no fragment once loading shows. The
 * controller is recreated midway, so every later check runs on the new instance that recreate
 * returns.
 */
package com.bellara.project_xal.launcher.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.bellara.project_xal.launcher.LauncherActivity;
import com.bellara.project_xal.launcher.guide.function.view.Guide20WallpaperView;
import com.lanvavik.emo_launcher.R;
import com.lanvavik.emo_launcher.StartScreen;

import launcher.guide.GuideLicenseFragment;
import launcher.guide.WallpaperGuideFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GuidePagesTest {

    @Test
    public void licencePageThenWallpaperPageThenLoadingWhileTheHomeScreenIsMade() throws Exception {
        // A sticky battery-changed broadcast is sent before the launcher starts. Any receiver
        // registered for that action during setup then receives an Intent at once rather than
        // null.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        StartScreen.idle();
        Intent start = Shadows.shadowOf(launcher).getNextStartedActivity();
        ActivityController<InitialGuideActivity> shown = Robolectric.buildActivity(InitialGuideActivity.class, start).setup();
        StartScreen.idle();
        assertTrue(shown.get().getSupportFragmentManager().findFragmentByTag("guide_activity_fragment") instanceof GuideLicenseFragment);
        // a guide re-created on its licence page (the screen turned) shows that page again
        FragmentActivity guide = shown.recreate().get();
        StartScreen.idle();

        // The container is looked up on the recreated activity. A view taken before recreate would
        // belong to the destroyed instance.
        ViewGroup pages = guide.findViewById(R.id.fragment_container_view);
        assertTrue(guide.getSupportFragmentManager().findFragmentByTag("guide_activity_fragment") instanceof GuideLicenseFragment);
        View open = StartScreen.find(pages, "Open");
        assertNotNull(open);

        open.performClick();
        // the next page comes in at once, before the home screen has been made
        guide.getSupportFragmentManager().executePendingTransactions();
        assertTrue(guide.getSupportFragmentManager().findFragmentByTag("guide_activity_fragment") instanceof WallpaperGuideFragment);
        // Exactly one child confirms that the licence page's view was removed, not left underneath
        // the wallpaper view.
        assertEquals(1, pages.getChildCount());
        assertTrue(pages.getChildAt(0) instanceof Guide20WallpaperView);

        // once the home screen is made, the guide shows its loading view and hands over
        StartScreen.idle();
        assertNull(guide.getSupportFragmentManager().findFragmentByTag("guide_activity_fragment"));
        assertEquals(View.GONE, pages.getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_loading_container).getVisibility());
    }
}
