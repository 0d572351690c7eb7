/*
 * Walks the emoji library's entry path end to end. A battery broadcast is posted, the launcher's
 * first start hands over to the guide, "Open" leads back home, and home opens the emoji screen. It
 * then checks that the tab count matches the pager's pages and that a new intent carrying a hot
 * pack id turns the pager to the hottest tab. Finally the settings button must open the settings,
 * where turning the float window on stores the choice and starts the permission prompt.
 */
package com.taldario.lib.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.bellara.project_xal.launcher.LauncherActivity;
import com.bellara.project_xal.launcher.guide.InitialGuideActivity;
import com.lanvavik.emo_launcher.StartScreen;
import com.taldario.lib.emoji.ui.activity.EmojiFloatWindowEnableActivity;
import com.taldario.lib.emoji.ui.activity.EmojiSettingActivity;

import contentserver.ContentServer;
import launcher.guide.EmojiLauncher;
import launcher.guide.EmojiPreferences;
import launcher.guide.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class EmojiLibraryTest {

    @Before
    public void startServer() throws Exception {
        ContentServer.start();
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void emojiScreenOpensWithTabsAndItsSettingsTurnOnTheFloatWindow() throws Exception {
        // The sticky battery-changed broadcast at level 80 of 100 is in place before the launcher
        // starts, so any receiver registered for it later gets that value at once.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));

        // first start: the launcher hands over to the guide, the user agrees with "Open"
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        StartScreen.idle();
        // Robolectric records started activities instead of launching them, so each next screen is
        // built by hand from the intent taken here.
        Intent guide = Shadows.shadowOf(launcher).getNextStartedActivity();
        Activity guideScreen = Robolectric.buildActivity(InitialGuideActivity.class, guide).setup().get();
        StartScreen.idle();
        StartScreen.find(guideScreen.getWindow().getDecorView(), "Open").performClick();
        StartScreen.idle();
        Intent home = Shadows.shadowOf(guideScreen).getNextStartedActivity();
        Activity homeScreen = Robolectric.buildActivity(LauncherActivity.class, home).setup().get();
        StartScreen.idle();

        // the launcher opens the emoji library
        EmojiLauncher.openEmoji(homeScreen, 0);
        // getNextStartedActivity gives null when nothing was started, so this message fails
        // clearly before the class check would dereference it.
        Intent emojiIntent = Shadows.shadowOf(homeScreen).getNextStartedActivity();
        assertNotNull("the emoji screen was started", emojiIntent);
        assertEquals(EmojiActivity.class.getName(), emojiIntent.getComponent().getClassName());
        Activity emoji = Robolectric.buildActivity(EmojiActivity.class, emojiIntent).setup().get();
        StartScreen.idle();

        LinearLayout tabs = emoji.findViewById(R.id.tab_layout);
        ViewPager pager = emoji.findViewById(R.id.emoji_viewpager);
        assertTrue("recent and hottest tabs at least", tabs.getChildCount() >= 2);
        assertEquals(tabs.getChildCount(), pager.getAdapter().getCount());

        // opened again for a pushed pack, the running screen turns to the hottest tab
        pager.setCurrentItem(0, false);
        ((EmojiActivity) emoji).onNewIntent(new Intent(emojiIntent).putExtra("emoji_hot_id", "happy_cats"));
        assertEquals(1, pager.getCurrentItem());

        // the settings button opens the emoji settings
        View more = emoji.findViewById(R.id.more_set_imv);
        assertTrue(more.performClick());
        Intent settingsIntent = Shadows.shadowOf(emoji).getNextStartedActivity();
        assertEquals(EmojiSettingActivity.class.getName(), settingsIntent.getComponent().getClassName());
        Activity settings = Robolectric.buildActivity(EmojiSettingActivity.class, settingsIntent).setup().get();
        StartScreen.idle();

        // turning on the float window without the overlay permission stores the choice and
        // opens the permission prompt
        assertTrue(EmojiPreferences.getBoolean(settings, "lib_emoji_sp_key_float_window_enable", false) == false);
        settings.findViewById(R.id.ll_emoji_float_window_enable).performClick();
        StartScreen.idle();
        assertTrue(EmojiPreferences.getBoolean(settings, "lib_emoji_sp_key_float_window_enable", false));
        Intent prompt = Shadows.shadowOf(settings).getNextStartedActivity();
        assertNotNull("the permission prompt was started", prompt);
        assertEquals(EmojiFloatWindowEnableActivity.class.getName(), prompt.getComponent().getClassName());
    }
}
