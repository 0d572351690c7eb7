/*
 * Takes the launcher through the guide agreement to the home screen and restarts it so the saved
 * cards include the news card. It taps "More news" and builds the news list from the started
 * intent while ContentServer serves the feed. List entries are found by their titles and climbed
 * to their RecyclerView rows with item. The view and share intents those rows start are then
 * checked.
 */
package com.bellara.project_xal.launcher.smartscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellara.project_xal.launcher.LauncherActivity;
import com.lanvavik.emo_launcher.StartScreen;
import com.velsania.incubator.news.home.activity.HomeActivity;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The news card's "More news" opens the news list (HomeActivity with
 * CardListAdapter), which shows the feed server's news and photo sets; a tapped item opens its page
 * and an item's share button shares its title and address.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    /**
     * The server is started before each test, so feed requests made while the launcher and list
     * are built have something to answer them. It is stopped after each test, so each test gets
     * its own run.
     */
    @Before
    public void startServer() throws Exception {
        ContentServer.start();
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void moreNewsListsTheFeedOpensAnItemAndSharesIt() throws Exception {
        // The first opening saves the default cards; the second LauncherActivity, built with a
        // MAIN/HOME intent, shows them. idle is called after each build or tap before views are
        // searched.
        StartScreen.openHome(StartScreen.agreeInGuide());
        Activity home = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        StartScreen.idle();
        StartScreen.find(home.getWindow().getDecorView(), "More news").performClick();
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        // The list must be HomeActivity, built from that very intent so whatever extras the card
        // put in are kept.
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());

        Activity news = Robolectric.buildActivity(HomeActivity.class, started).setup().get();
        StartScreen.idle();
        View list = news.getWindow().getDecorView();
        // the top story, a news item past the card's page and the photo sets of data/feed.json
        assertNotNull(StartScreen.find(list, "Phones get longer battery life with new chips"));
        // Climbing to the row lets clicks reach the row's own listener and keeps the later "Share"
        // search inside this item.
        View marathon = item(StartScreen.find(list, "Marathon record falls in cool weather"));
        View sunsets = item(StartScreen.find(list, "Sunsets of the week"));
        // The "3P" text must be found within the photo set's own row, not elsewhere in the list.
        assertNotNull(StartScreen.find(sunsets, "3P"));
        assertNotNull(StartScreen.find(list, "Mountain lakes"));

        // Each row opens its own page: the news row the news/1004 address, the photo row the
        // photo/3001 address. Only the endings are compared, so the scheme and host are not fixed
        // by the test.
        marathon.performClick();
        Intent opened = Shadows.shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(true, opened.getDataString().endsWith("/feed.appvendor.example/news/1004.html"));
        sunsets.performClick();
        opened = Shadows.shadowOf(news).getNextStartedActivity();
        assertEquals(true, opened.getDataString().endsWith("/feed.appvendor.example/photo/3001.html"));

        // Share is a chooser whose EXTRA_INTENT holds the ACTION_SEND. Its text is the title, a
        // space, the address in square brackets, then a trailing line of text.
        StartScreen.find(marathon, "Share").performClick();
        Intent chooser = Shadows.shadowOf(news).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(true, text.startsWith("Marathon record falls in cool weather [http"));
        assertEquals(text, true, text.endsWith("/feed.appvendor.example/news/1004.html] Shared from Emo Launcher"));
    }

    /** The list item a view belongs to. */
    private static View item(View view) {
        // Walks up the parents until the direct parent is the RecyclerView; the argument must lie
        // inside one, and a null argument throws NullPointerException.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
