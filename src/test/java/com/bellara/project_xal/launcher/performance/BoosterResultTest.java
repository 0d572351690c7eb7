package com.bellara.project_xal.launcher.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bellara.project_xal.launcher.cleanresult.CleanResultActivity;
import com.bellara.project_xal.launcher.performance.turbine.BoosterTurbineActivity;
import com.lanvavik.emo_launcher.R;
import com.lanvavik.emo_launcher.StartScreen;

import java.time.Duration;
import java.util.Arrays;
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
 * The booster stops the background processes it is given, shows the memory it
 * measured and then opens the clean result, which reports that same amount (it used to read 0 B:
 * the measured amount was never handed to the result layout; and above 2 GiB it wrapped, as it was
 * handed over as an int).
 */
@RunWith(RobolectricTestRunner.class)
public class BoosterResultTest {

    @Test
    public void cleanResultReportsTheMemoryTheBoostMeasured() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowActivityManager am = Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 95 % used of 16 GiB: whatever rate the boost draws, it frees more than 2 GiB
        memory.totalMem = 16L * 1024 * 1024 * 1024;
        memory.availMem = memory.totalMem / 20;
        am.setMemoryInfo(memory);
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo(
                "com.example.game", 4242, new String[]{"com.example.game"});
        game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager.RunningAppProcessInfo music = new ActivityManager.RunningAppProcessInfo(
                "com.example.music", 4343, new String[]{"com.example.music"});
        music.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        am.setProcesses(Arrays.asList(game, music));
        StartScreen.install("com.example.game", "Game");
        StartScreen.install("com.example.music", "Music");

        Activity home = StartScreen.agreeInGuide();
        BoosterTurbineActivity.launch(home, "test");
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        while (!BoosterTurbineActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = Shadows.shadowOf(home).getNextStartedActivity();
        }
        Activity booster = Robolectric.buildActivity(BoosterTurbineActivity.class, intent).setup().get();
        StartScreen.idle();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        String title = ((TextView) booster.findViewById(R.id.clean_result_memory_title_text)).getText().toString();
        Matcher freed = Pattern.compile("(\\d+)MB").matcher(title);
        assertTrue(title, freed.matches());

        Intent next = Shadows.shadowOf(booster).getNextStartedActivity();
        assertNotNull("the clean result opens", next);
        assertEquals(CleanResultActivity.class.getName(), next.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(CleanResultActivity.class, next).setup().get();
        String summary = ((TextView) result.findViewById(R.id.clean_result_summary)).getText().toString();
        assertEquals("Done", ((TextView) result.findViewById(R.id.clean_result_title)).getText().toString());
        Matcher reported = Pattern.compile("(\\d+(\\.\\d+)?) GB of memory freed").matcher(summary);
        assertTrue(summary, reported.matches());
        // the booster counts MB of 1024 x 1024 bytes, the system's size format GB of 1000 x 1000 x
        // 1000, to a tenth
        double megabytes = Double.parseDouble(reported.group(1)) * 1000 / 1.048576;
        assertEquals(summary + " against " + title, Integer.parseInt(freed.group(1)), megabytes, 50);
    }
}
