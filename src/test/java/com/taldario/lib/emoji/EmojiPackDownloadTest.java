/*
 * Follows one pack from the hottest tab into storage. Wi-Fi is made the active network, the guide
 * is agreed, the library is opened and the test idles until "Happy Cats" appears. Clicking the
 * pack starts the preview, whose description must show. The download button starts at "Download"
 * and goes blank while the progress runs. After up to ten looper turns it must read "Downloaded"
 * and be disabled, and the store must hold pack p1 with two icons.
 */
package com.taldario.lib.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanvavik.emo_launcher.StartScreen;
import com.taldario.lib.emoji.ui.activity.EmojiPreviewActivity;

import contentserver.ContentServer;
import launcher.guide.EmojiStore;
import launcher.guide.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A pack of the hottest tab opens its preview; its download button fetches the
 * pack from the server, shows the progress while it runs and, once the pack is unpacked and stored,
 * reads "Downloaded".
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiPackDownloadTest {

    @Before
    public void startServer() {
        ContentServer.start();
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void previewDownloadsThePackFromNotDownloadedToDownloaded() throws Exception {
        // the preview downloads over Wi-Fi only
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected Wi-Fi info is set before any activity is built, so the preview finds Wi-Fi
        // as soon as it checks.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity home = StartScreen.agreeInGuide();
        EmojiActivity emoji = EmojiScreens.open(home);
        StartScreen.idle();
        ((LinearLayout) emoji.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        for (int i = 0; i < 10 && StartScreen.find(emoji.getWindow().getDecorView(), "Happy Cats") == null; i++) {
            StartScreen.idle();
        }

        StartScreen.find(emoji.getWindow().getDecorView(), "Happy Cats").performClick();
        Intent previewIntent = Shadows.shadowOf(emoji).getNextStartedActivity();
        assertEquals(EmojiPreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
        Activity preview = Robolectric.buildActivity(EmojiPreviewActivity.class, previewIntent).setup().get();
        assertNotNull(StartScreen.find(preview.getWindow().getDecorView(), "Cats that smile"));

        Button download = preview.findViewById(R.id.download_btn);
        assertEquals("Download", download.getText().toString());
        // The store is checked before the click, so the final hasEmoji proves that this download
        // wrote the pack.
        assertFalse(new EmojiStore().hasEmoji("p1"));
        download.performClick();
        // This is read straight after the click with no idle, catching the in-between state before
        // the download completes.
        assertEquals("downloading shows the progress bar", "", download.getText().toString());

        // The loop stops at the first "Downloaded" or after ten idles. A slower download then
        // fails on the assertion below as a plain text mismatch.
        for (int i = 0; i < 10 && !"Downloaded".contentEquals(download.getText()); i++) {
            StartScreen.idle();
        }
        assertEquals("Downloaded", download.getText().toString());
        assertFalse(download.isEnabled());
        assertTrue("the pack is stored", new EmojiStore().hasEmoji("p1"));
        // Two icons for p1 show that the downloaded pack was unpacked into the store and not only
        // flagged as present.
        assertEquals(2, new EmojiStore().getIconsForEmoji("p1").size());
    }
}
