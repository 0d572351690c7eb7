package com.taldario.lib.emoji;

import android.app.Activity;
import android.content.Intent;

import launcher.guide.EmojiLauncher;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * Opens the emoji library from the launcher, as its entry does.
 */
final class EmojiScreens {

    private EmojiScreens() {
    }

    /**
     * The library, opened from home; it comes to the front after the screens home started before.
     */
    static EmojiActivity open(Activity home) {
        EmojiLauncher.openEmoji(home, 0);
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        while (!EmojiActivity.class.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
            intent = Shadows.shadowOf(home).getNextStartedActivity();
        }
        return Robolectric.buildActivity(EmojiActivity.class, intent).setup().get();
    }
}
