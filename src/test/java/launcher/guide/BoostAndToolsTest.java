/*
 * Drives the boost end to end under Robolectric. It fakes a nearly full 4 GB memory state, one
 * cached background process, a battery level and an installed app, then walks through the
 * first-run guide to the home screen and taps "Boost". It builds the activity that the tap started
 * and lets its queued work run. Finally it checks that the faked process's package was the one
 * stopped and that the result screen reports a plausible number of megabytes freed.
 */
package launcher.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bellara.project_xal.launcher.LauncherActivity;
import com.bellara.project_xal.launcher.guide.InitialGuideActivity;
import com.bellara.project_xal.launcher.performance.turbine.BoosterTurbineActivity;
import com.lanvavik.emo_launcher.R;
import com.lanvavik.emo_launcher.StartScreen;

import java.time.Duration;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * The boost that the home screen starts (the smart screen's tools card, "Boost")
 * runs BoostManager's task, stops the apps running in the background and reports what it freed.
 * The tools notification is in ToolsNotificationTest: it needs a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
public class BoostAndToolsTest {

    @Test
    public void boostFromTheHomeScreenStopsBackgroundAppsAndReportsTheMemoryFreed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The shadow of the application's ActivityManager holds the fake memory info and process
        // list, and it records which package was killed in the background.
        ShadowActivityManager am = Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        // a 4 GB device with 90% of it in use, and an app running in the background
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4096L * 1024 * 1024;
        // availMem is a tenth of totalMem, so 4096 MB total leaves about 409.6 MB free and about
        // 3686 MB in use; that bounds the figure checked at the end.
        memory.availMem = memory.totalMem / 10;
        am.setMemoryInfo(memory);
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo(
                "com.example.game", 4242, new String[]{"com.example.game"});
        // IMPORTANCE_CACHED marks the process as a background one, the kind the boost is expected
        // to stop.
        game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        am.setProcesses(Collections.singletonList(game));
        // A sticky broadcast stays available, so any receiver registered later for
        // ACTION_BATTERY_CHANGED gets this level of 80 out of 100 at once.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        StartScreen.install("com.example.mail", "Mail");

        // the user agrees in the first-run guide and reaches the home screen
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        StartScreen.idle();
        // The first LauncherActivity starts the guide instead of the home screen; the intent it
        // started is replayed into a real InitialGuideActivity.
        Intent guide = Shadows.shadowOf(launcher).getNextStartedActivity();
        Activity guideScreen = Robolectric.buildActivity(InitialGuideActivity.class, guide).setup().get();
        StartScreen.idle();
        StartScreen.find(guideScreen.getWindow().getDecorView(), "Open").performClick();
        StartScreen.idle();
        // Tapping "Open" in the guide starts LauncherActivity again; building it from that intent
        // gives the home screen with the "Boost" entry.
        Activity homeScreen = Robolectric.buildActivity(LauncherActivity.class,
                Shadows.shadowOf(guideScreen).getNextStartedActivity()).setup().get();
        StartScreen.idle();

        View boost = StartScreen.find(homeScreen.getWindow().getDecorView(), "Boost");
        assertNotNull("the home screen offers the boost", boost);
        boost.performClick();
        // The click only records a started intent in the shadow, so the booster activity must be
        // built from that intent by hand below.
        Intent started = Shadows.shadowOf(homeScreen).getNextStartedActivity();
        assertEquals(BoosterTurbineActivity.class.getName(), started.getComponent().getClassName());

        Activity booster = Robolectric.buildActivity(BoosterTurbineActivity.class, started).setup().get();
        StartScreen.idle();
        // Five seconds of fake main-looper time lets messages posted with delays during the boost
        // run before the result views are read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // In Robolectric's shadow, getBackgroundPackage returns the package last passed to
        // killBackgroundProcesses.
        assertEquals("the background app was stopped", "com.example.game", am.getBackgroundPackage());
        String title = ((TextView) booster.findViewById(R.id.clean_result_memory_title_text)).getText().toString();
        String summary = ((TextView) booster.findViewById(R.id.clean_result_memory_summary_text)).getText().toString();
        assertEquals("Memory freed", summary);
        // matches() requires the whole title to be digits followed by "MB", as in "512MB"; group 1
        // then holds "512".
        Matcher freed = Pattern.compile("(\\d+)MB").matcher(title);
        assertTrue(title, freed.matches());
        int megabytes = Integer.parseInt(freed.group(1));
        // more than nothing, and no more than the 3686 MB that were in use
        assertTrue(title, megabytes > 0 && megabytes <= 3686);
    }
}
