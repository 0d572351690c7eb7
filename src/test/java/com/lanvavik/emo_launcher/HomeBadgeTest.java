package com.lanvavik.emo_launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;

import com.bellara.project_xal.launcher.LauncherActivity;
import com.bellara.xallauncher.Launcher;
import com.bellara.xallauncher.LauncherModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCanvas;

import launcher.guide.LauncherItem;
import launcher.guide.LauncherItemStore;
import launcher.guide.NotificationStore;
import launcher.guide.ShortcutRegistry;

/**
 * The notification cleaner's icon on the home screen carries the number of notifications the
 * cleaner holds: the launcher sets the count badge when it comes to the front, and the icon's
 * badge painter draws it at the icon's corner.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBadgeTest {

    @Test
    public void theCleanerIconShowsHowManyNotificationsItHolds() throws Exception {
        StartScreen.install("com.example.mail", "Mail");
        Activity guide = StartScreen.agreeInGuide();
        // the home screen the user left last time: the cleaner's icon sits on the first page
        LauncherItem cleaner = ShortcutRegistry.createShortcut(guide, -37);
        cleaner.container = LauncherModel.CONTAINER_DESKTOP;
        cleaner.screenId = 0;
        cleaner.cellX = 1;
        cleaner.cellY = 1;
        LauncherItemStore.getInstance(guide).save(cleaner);
        Intent start = Shadows.shadowOf(guide).getNextStartedActivity();
        ActivityController<LauncherActivity> screen = Robolectric.buildActivity(LauncherActivity.class, start).setup();
        StartScreen.idle();
        Launcher home = screen.get();
        View icon = StartScreen.find(home.getWorkspace(), "Notification Cleaner");
        assertNotNull("the cleaner's icon is on the home screen", icon);
        assertFalse("no badge before: " + drawnTexts(icon), drawnTexts(icon).contains("[3]"));

        for (int i = 0; i < 3; i++) {
            Notification n = new Notification.Builder(home, "chat").setContentTitle("Message " + i).build();
            NotificationStore.add(new StatusBarNotification("com.example.chat", "com.example.chat", i,
                    null, 10001, 0, 0, n, Process.myUserHandle(), 0L));
        }
        // the user leaves the home screen and comes back to it
        screen.pause().stop().restart().start().resume();
        StartScreen.idle();

        assertTrue("the badge shows 3: " + drawnTexts(icon), drawnTexts(icon).contains("[3]"));
    }

    private static String drawnTexts(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()),
                Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas drawn = Shadows.shadowOf(canvas);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.append('[').append(drawn.getDrawnTextEvent(i).text).append(']');
        }
        return texts.toString();
    }
}
