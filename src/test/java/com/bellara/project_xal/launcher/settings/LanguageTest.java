/*
 * Checks a language change from the launcher settings end to end. A home screen with one installed
 * app and a settings screen are set up first. The language list is opened from settings through
 * SettingsScreensTest.open, and Deutsch is picked. Afterwards each controller's get() is compared
 * with the activity kept earlier, because a recreated screen is a new instance and the old one is
 * destroyed.
 */
package com.bellara.project_xal.launcher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bellara.project_xal.launcher.LauncherActivity;
import com.bellara.project_xal.launcher.lang.SelectLanguageActivity;
import com.bellara.project_xal.launcher.settings.launcher.XalLauncherSettingsActivity;
import com.lanvavik.emo_launcher.StartScreen;

import launcher.guide.LocaleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void choosingALanguageAppliesItAndRecreatesTheOpenScreens() throws Exception {
        // The app is installed before the home screen is built, so its icon can be looked for on
        // the recreated workspace.
        StartScreen.install("org.sample.otter", "Otter");
        StartScreen.agreeInGuide();
        ActivityController<LauncherActivity> home = Robolectric.buildActivity(LauncherActivity.class).setup();
        StartScreen.idle();
        Activity firstHome = home.get();
        ActivityController<XalLauncherSettingsActivity> settings =
                Robolectric.buildActivity(XalLauncherSettingsActivity.class).setup();
        Activity first = settings.get();
        Activity languages = SettingsScreensTest.open(first, "Language");
        assertTrue(languages instanceof SelectLanguageActivity);

        StartScreen.find(languages.getWindow().getDecorView(), "Deutsch").performClick();
        // The saved locale and the screen's current configuration are two separate things, and
        // both must read "de" right after the click, before any idle.
        assertEquals("de", LocaleUtils.getSavedLocale(languages).getLanguage());
        assertEquals("de", languages.getResources().getConfiguration().locale.getLanguage());

        // the change is broadcast and every open screen is made again in the new language
        StartScreen.idle();
        assertTrue(first.isDestroyed());
        Activity again = settings.get();
        assertTrue(again != first);
        // The label is searched on the new instance's decor view, proving the recreated settings
        // screen shows the language list's row.
        assertNotNull(StartScreen.find(again.getWindow().getDecorView(), "Deutsch"));
        // the home screen too, with its icons
        LauncherActivity homeAgain = home.get();
        assertTrue(firstHome.isDestroyed() && homeAgain != firstHome);
        assertFalse(homeAgain.isFinishing());
        assertNotNull(StartScreen.find(homeAgain.getWorkspace(), "Otter"));
    }
}
