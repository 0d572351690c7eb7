/*
 * Drives the CPU cooler from its entry screen to its result under Robolectric. A single cached
 * background process is faked through the shadow ActivityManager and matched to an installed app
 * with the same package name. The test then follows the intent fired by the temperature entry into
 * the cooling screen and advances the main looper in steps until the scan starts its next
 * activity. Finally it checks the result views and the result activity that intent opens.
 */
package com.lib.cpucool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bellara.project_xal.launcher.cleanresult.CleanResultActivity;
import com.lanvavik.emo_launcher.R;
import com.lanvavik.emo_launcher.StartScreen;
import com.lib.cpucool.ui.CpuTempDetectorActivity;
import com.lib.cpucool.ui.CpuUsagePermissionActivity;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * The CPU cooler scans the running processes behind its magnifier, then shows
 * how the temperature drops and opens the cooling result.
 */
@RunWith(RobolectricTestRunner.class)
public class CpuCoolerTest {

    @Test
    public void coolerScansTheRunningProcessesAndShowsTheCoolingResult() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The shadow decides which processes the ActivityManager reports, so the scan gets a known
        // input instead of whatever the host runs.
        ShadowActivityManager am = Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo(
                "com.example.game", 4242, new String[]{"com.example.game"});
        // Marked as a cached background process rather than a foreground one.
        game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        am.setProcesses(Collections.singletonList(game));
        // Uses the same package name as the fake process so the running process and an installed
        // app line up.
        StartScreen.install("com.example.game", "Game");

        // the cooler's entry reads the temperature and opens the cooling screen
        Activity entry = Robolectric.buildActivity(CpuTempDetectorActivity.class,
                new Intent(app, CpuTempDetectorActivity.class).putExtra("from", "test")).setup().get();
        // getNextStartedActivity takes the intent the entry fired during setup off the queue, and
        // it is reused unchanged to build the cooling screen, so its extras reach it.
        Intent intent = Shadows.shadowOf(entry).getNextStartedActivity();
        assertEquals(CpuUsagePermissionActivity.class.getName(), intent.getComponent().getClassName());
        Activity cooler = Robolectric.buildActivity(CpuUsagePermissionActivity.class, intent).setup().get();
        assertNotNull(StartScreen.find(cooler.getWindow().getDecorView(), "Finding the apps that heat up your CPU…"));
        assertEquals(View.VISIBLE, cooler.findViewById(R.id.scan_view).getVisibility());

        // Polls at most 30 rounds and stops as soon as the cooler has started something. Each
        // round is a 100 ms real sleep plus 500 ms of fake main-looper time, so the wait is at
        // most 3 s real and 15 s of looper time. peek leaves the intent queued for the check
        // below.
        for (int i = 0; i < 30 && Shadows.shadowOf(cooler).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // the scan gives way to the result
        assertEquals(View.GONE, cooler.findViewById(R.id.scan_view).getVisibility());
        assertEquals(View.VISIBLE, cooler.findViewById(R.id.cool_result_layout).getVisibility());
        String drop = ((TextView) cooler.findViewById(R.id.cpu_drop_title)).getText().toString();
        assertTrue(drop, drop.startsWith("CPU temperature"));
        // Unlike the peek in the loop, this removes the intent. It is null if all 30 rounds ran
        // out first, which the next assertion reports.
        Intent next = Shadows.shadowOf(cooler).getNextStartedActivity();
        assertNotNull("the cooling result opens", next);
        assertEquals(CleanResultActivity.class.getName(), next.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(CleanResultActivity.class, next).setup().get();
        assertEquals("CPU cooled down", ((TextView) result.findViewById(R.id.clean_result_title)).getText().toString());
    }
}
