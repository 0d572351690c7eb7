/*
 * Checks the float window permission prompt on its own. The guide is agreed, the prompt activity
 * is built directly and the float window preference is set on. The enable button must start the
 * system overlay permission screen for this app's package. The close button must then finish the
 * prompt and store the preference as false.
 */
package com.taldario.lib.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.lanvavik.emo_launcher.StartScreen;
import com.taldario.lib.emoji.ui.activity.EmojiFloatWindowEnableActivity;

import launcher.guide.EmojiPreferences;
import launcher.guide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The float window prompt (opened by the emoji settings when the overlay
 * permission is missing) sends the user to the overlay permission, and its close turns the float
 * window off again.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiFloatWindowPromptTest {

    @Test
    public void floatWindowPromptOpensTheOverlayPermissionAndItsCloseTurnsTheWindowOff() throws Exception {
        StartScreen.agreeInGuide();
        Activity prompt = Robolectric.buildActivity(EmojiFloatWindowEnableActivity.class).setup().get();
        // The preference is set on after setup, so the close click later has a stored true to turn
        // off.
        EmojiPreferences.setBoolean(prompt, "lib_emoji_sp_key_float_window_enable", true);
        assertFalse("no overlay permission yet: the prompt stays", prompt.isFinishing());
        prompt.findViewById(R.id.btn_float_window_enable).performClick();
        Intent settings = Shadows.shadowOf(prompt).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The overlay settings intent names the app through a package: URI, so the data string
        // must carry this app's own package name.
        assertEquals("package:" + prompt.getPackageName(), settings.getDataString());

        prompt.findViewById(R.id.iv_float_window_enable_close).performClick();
        assertTrue(prompt.isFinishing());
        // True is the fallback here, so this can pass only if the close click actually stored
        // false.
        assertFalse(EmojiPreferences.getBoolean(prompt, "lib_emoji_sp_key_float_window_enable", true));
    }

}
