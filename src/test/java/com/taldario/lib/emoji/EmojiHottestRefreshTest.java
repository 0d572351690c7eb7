/*
 * Shows that the hottest tab recovers through pull-to-refresh. The server is stopped before the
 * library opens, and the hottest tab must show no "Happy Cats" pack. The server is then started
 * again, a simulated downward drag is sent to the shown swipe refresh layout, and the looper is
 * idled until the pack appears. visible finds the refresh view and pullDown builds the touch
 * sequence.
 */
package com.taldario.lib.emoji;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvavik.emo_launcher.StartScreen;

import contentserver.ContentServer;
import launcher.guide.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The hottest tab, loaded while the server could not be reached, shows its packs once the user
 * pulls the list down with the server back.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiHottestRefreshTest {

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void pullingTheHottestListDownLoadsItAgain() throws Exception {
        Activity home = StartScreen.agreeInGuide();
        // The server is stopped after the guide and before the library opens, so the hottest tab's
        // first load has no server to reach.
        ContentServer.stop();
        EmojiActivity emoji = EmojiScreens.open(home);
        StartScreen.idle();
        ((LinearLayout) emoji.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        StartScreen.idle();
        View root = emoji.getWindow().getDecorView();
        assertNull("nothing could be loaded", StartScreen.find(root, "Happy Cats"));

        ContentServer.start();
        View refresh = visible(root, R.id.swipe_refresh_layout);
        pullDown(refresh);
        // Loading can take several main-looper turns, so the loop idles up to ten times and stops
        // as soon as the pack is found.
        for (int i = 0; i < 10 && StartScreen.find(root, "Happy Cats") == null; i++) {
            StartScreen.idle();
        }
        assertNotNull("the pull loaded the packs", StartScreen.find(root, "Happy Cats"));
    }

    /**
     * The shown view with the id under view.
     */
    private static View visible(View view, int id) {
        // The search is depth-first with the parent checked before its children, so the first
        // shown match in child order wins, and null comes back when nothing under view matches.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = visible(((android.view.ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void pullDown(View view) throws InterruptedException {
        float x = view.getWidth() / 2f;
        // The drag starts 10 px from the top, centred horizontally, and travels 300 dp in pixels.
        // At density 1.5 that is 450 px, so the finger ends at y 460.
        float distance = 300 * view.getResources().getDisplayMetrics().density;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        StartScreen.idle();
        // Five moves of a fifth each put the finger at 100, 190, 280, 370 and then 460 px, so the
        // layout sees a gradual pull before the up.
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_MOVE, x, 10 + distance * step / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, x, 10 + distance, 0));
    }
}
