package com.taldario.lib.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.lanvavik.emo_launcher.StartScreen;

import contentserver.ContentServer;
import launcher.guide.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The emoji library shows the server's categories with their emojis beside the
 * local recent and hottest tabs; tapping an emoji opens its share panel, which fetches the file and
 * shares it through the system chooser; the shared emoji then shows under the recent tab.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiShareTest {

    @Before
    public void startServer() {
        ContentServer.start();
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void serverCategoriesShowTheirEmojisAndATappedOneIsShared() throws Exception {
        Activity home = StartScreen.agreeInGuide();
        EmojiActivity emoji = EmojiScreens.open(home);
        for (int i = 0; i < 10 && StartScreen.find(emoji.getWindow().getDecorView(), "English") == null; i++) {
            StartScreen.idle();
        }

        // recent and hottest, then the server's two categories (data/emoji.json)
        LinearLayout tabs = emoji.findViewById(R.id.tab_layout);
        ViewPager pager = emoji.findViewById(R.id.emoji_viewpager);
        assertEquals(4, tabs.getChildCount());
        assertEquals(2, pager.getCurrentItem());
        View page = emoji.getWindow().getDecorView();
        assertNotNull(StartScreen.find(page, "English"));
        assertNotNull(StartScreen.find(page, "Español"));
        GridView greetings = grid(pager, "English");
        assertEquals("Hello and Good night", 2, greetings.getAdapter().getCount());

        greetings.getAdapter().getView(0, null, greetings).findViewById(R.id.emoji_imv).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertNotNull("the author shows", StartScreen.find(share.getWindow().getDecorView(), "Ann"));
        // the panel fetches the emoji's file once its picture is shown; "more" then shares it
        Intent chooser = null;
        for (int i = 0; i < 20 && chooser == null; i++) {
            StartScreen.idle();
            StartScreen.find(share.getWindow().getDecorView(), "more").performClick();
            chooser = Shadows.shadowOf(emoji).getNextStartedActivity();
        }
        assertNotNull("the share chooser was started", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(String.valueOf(file), file.getPath().endsWith(".png"));
        assertTrue(!share.isShowing());

        // the shared emoji is kept and shows under the recent tab
        tabs.getChildAt(0).performClick();
        StartScreen.idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(1, grid(pager, null).getAdapter().getCount());
    }

    /** The emoji grid of a page in the pager that shows the text (any page's, for null). */
    private static GridView grid(ViewPager pager, String text) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            GridView grid = page.findViewById(R.id.emoji_gv);
            if (grid != null && (text == null || StartScreen.find(page, text) != null)) {
                return grid;
            }
        }
        return null;
    }
}
