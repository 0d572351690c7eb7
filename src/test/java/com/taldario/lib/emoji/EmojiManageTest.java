/*
 * Covers the downloaded-pack manager in one long scenario. Two packs are downloaded from the
 * hottest tab, and a drag on the first row's handle swaps them; going back must return result 1001
 * and leave the store in the new order. A reopened manager shows that order, and a deleted pack
 * drops out. Downloading it again from the history brings the list back to two. Last, both packs
 * are deleted from a library on the last pack's tab, and the pager must lose two pages and settle
 * on the last one left. titles, row and touch read the rows and send raw touches.
 */
package com.taldario.lib.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanvavik.emo_launcher.StartScreen;
import com.taldario.lib.emoji.ui.activity.EmojiManageActivity;
import com.taldario.lib.emoji.ui.activity.EmotionHistoryActivity;

import contentserver.ContentServer;
import launcher.guide.EmojiCategory;
import launcher.guide.EmojiStore;
import launcher.guide.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The manage screen lists the downloaded packs, a drag on a row's handle
 * reorders them and the order is stored; a deleted pack is offered again in the download history.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiManageTest {

    @Before
    public void startServer() {
        ContentServer.start();
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void downloadedPacksAreReorderedByDragAndTheOrderIsKept() throws Exception {
        Activity home = StartScreen.agreeInGuide();
        EmojiActivity emoji = EmojiScreens.open(home);
        StartScreen.idle();
        ((LinearLayout) emoji.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        // The hottest list fills over several looper turns, so waiting for the second pack means
        // both rows exist before they are clicked.
        for (int i = 0; i < 10 && StartScreen.find(emoji.getWindow().getDecorView(), "Space Dogs") == null; i++) {
            StartScreen.idle();
        }
        // two packs downloaded from the hottest list
        for (String pack : new String[]{"Happy Cats", "Space Dogs"}) {
            StartScreen.find(emoji.getWindow().getDecorView(), pack).findViewById(R.id.emotion_down_btn).performClick();
        }
        // Downloads complete only after further looper turns, so the loop idles up to ten times
        // until the store holds both packs.
        for (int i = 0; i < 10 && new EmojiStore().getEmojis().size() < 2; i++) {
            StartScreen.idle();
        }

        emoji.findViewById(R.id.ll_emoji_download).performClick();
        Intent manageIntent = Shadows.shadowOf(emoji).getNextStartedActivity();
        assertEquals(EmojiManageActivity.class.getName(), manageIntent.getComponent().getClassName());
        EmojiManageActivity manage = Robolectric.buildActivity(EmojiManageActivity.class, manageIntent).setup().get();
        StartScreen.idle();
        RecyclerView list = manage.findViewById(R.id.rv_emoji_download);
        List<String> before = titles(list);
        assertEquals(2, before.size());
        assertTrue(before.contains("Happy Cats") && before.contains("Space Dogs"));

        // the first row is dragged by its handle below the second
        View first = list.getChildAt(0);
        View handle = first.findViewById(R.id.emoji_download_item_move);
        int[] at = new int[2];
        int[] origin = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // The handle's window position is made relative to the list, because the list receives the
        // events, and the point is set at the handle's centre.
        float x = at[0] - origin[0] + handle.getWidth() / 2f;
        float y = at[1] - origin[1] + handle.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // the held row is highlighted and laid out again before the finger moves
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Moving down one and a half row heights ends inside the second row: with rows 100 px
        // high, the finger goes from y to y + 150, past the second row's midpoint at y + 100.
        touch(list, MotionEvent.ACTION_MOVE, x, y + first.getHeight() * 1.5f);
        touch(list, MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.5f);
        StartScreen.idle();
        List<String> after = titles(list);
        assertEquals(before.get(1), after.get(0));
        assertEquals(before.get(0), after.get(1));

        // leaving stores the order and tells the library to rebuild its tabs
        manage.findViewById(R.id.ll_emoji_common_back_layout).performClick();
        assertEquals(1001, Shadows.shadowOf(manage).getResultCode());
        // A fresh EmojiStore reads what was persisted, so matching names at positions 0 and 1 show
        // that the dragged order was written and not just shown.
        List<EmojiCategory> stored = new EmojiStore().getEmojis();
        assertEquals(after.get(0), stored.get(0).name);
        assertEquals(after.get(1), stored.get(1).name);

        // a deleted pack leaves the list and comes back from the download history
        manage = Robolectric.buildActivity(EmojiManageActivity.class, manageIntent).setup().get();
        StartScreen.idle();
        list = manage.findViewById(R.id.rv_emoji_download);
        assertEquals(after, titles(list));
        list.getChildAt(0).findViewById(R.id.iv_emoji_delete).performClick();
        StartScreen.idle();
        assertEquals(1, titles(list).size());
        manage.findViewById(R.id.ll_download_history).performClick();
        Intent historyIntent = Shadows.shadowOf(manage).getNextStartedActivity();
        assertEquals(EmotionHistoryActivity.class.getName(), historyIntent.getComponent().getClassName());
        Activity history = Robolectric.buildActivity(EmotionHistoryActivity.class, historyIntent).setup().get();
        StartScreen.idle();
        RecyclerView rows = history.findViewById(R.id.installed_emotion_rv);
        TextView download = row(rows, after.get(0)).findViewById(R.id.emotion_down_btn);
        assertEquals("Download", download.getText().toString());
        download.performClick();
        StartScreen.idle();
        assertEquals("Downloaded", ((TextView) row(rows, after.get(0)).findViewById(R.id.emotion_down_btn)).getText().toString());
        history.findViewById(R.id.ll_emoji_common_back_layout).performClick();
        // Results are not delivered between hand-built activities, so the history's result code is
        // handed to the manager here. The list must then show both packs again.
        Shadows.shadowOf(manage).receiveResult(historyIntent, Shadows.shadowOf(history).getResultCode(), null);
        StartScreen.idle();
        assertEquals(2, titles(list).size());

        // the library on the last pack's tab, just before the last category's: with both packs
        // deleted it falls back to the last tab left
        EmojiActivity library = EmojiScreens.open(home);
        StartScreen.idle();
        LinearLayout tabs = library.findViewById(R.id.tab_layout);
        ViewPager pager = library.findViewById(R.id.emoji_viewpager);
        int count = pager.getAdapter().getCount();
        // count - 2 picks the tab before the last. With 5 pages, tab 3 is clicked; deleting two
        // packs leaves 3 pages, and the current item must be 2, the last index.
        tabs.getChildAt(count - 2).performClick();
        StartScreen.idle();
        library.findViewById(R.id.ll_emoji_download).performClick();
        manageIntent = Shadows.shadowOf(library).getNextStartedActivity();
        manage = Robolectric.buildActivity(EmojiManageActivity.class, manageIntent).setup().get();
        StartScreen.idle();
        list = manage.findViewById(R.id.rv_emoji_download);
        // Each delete removes the top row, so deleting index 0 twice removes both packs whatever
        // their order.
        for (int i = 0; i < 2; i++) {
            list.getChildAt(0).findViewById(R.id.iv_emoji_delete).performClick();
            StartScreen.idle();
        }
        manage.findViewById(R.id.ll_emoji_common_back_layout).performClick();
        Shadows.shadowOf(library).receiveResult(manageIntent, Shadows.shadowOf(manage).getResultCode(), null);
        StartScreen.idle();
        assertEquals(count - 2, pager.getAdapter().getCount());
        assertEquals(count - 3, pager.getCurrentItem());
    }

    /**
     * Only rows attached as children are read, so the result is the laid-out screen order. That
     * covers every pack in lists as short as these.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.emoji_download_title)).getText().toString());
        }
        return titles;
    }

    /** The history row of the named pack. */
    private static View row(RecyclerView rows, String name) {
        // contentEquals compares the shown text by its characters, so any CharSequence type works.
        // A missing pack fails the test with its name.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.emotion_name_tv)).getText())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not in the history");
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // a new event each time (not recycled): the list tells events apart by identity
        view.dispatchTouchEvent(event);
    }
}
