package com.bellara.project_xal.launcher.smartscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bellara.project_xal.launcher.LauncherActivity;
import com.lanvavik.emo_launcher.StartScreen;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The smart screen's news card loads the news from the feed server and a tapped
 * card opens the article.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsCardTest {

    @Before
    public void startServer() throws Exception {
        ContentServer.start();
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void newsCardShowsTheFeedsNewsAndOpensATappedArticle() throws Exception {
        // first start: the user agrees in the guide; the home screen saves its default cards
        StartScreen.openHome(StartScreen.agreeInGuide());
        // the next time the home screen starts, the saved cards include the news card
        Activity home = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        StartScreen.idle();
        View screen = home.getWindow().getDecorView();

        assertNotNull(StartScreen.find(screen, "News"));
        // the English top story and the first two news of data/feed.json
        assertNotNull(StartScreen.find(screen, "Phones get longer battery life with new chips"));
        assertNotNull(StartScreen.find(screen, "New train line links three cities"));
        View card = StartScreen.find(screen, "Underdogs win the cup final on penalties");
        assertNotNull(card);

        card.performClick();
        Intent opened = Shadows.shadowOf(home).getNextStartedActivity();
        assertNotNull("a tapped card opens its article", opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString(), opened.getDataString().endsWith("/feed.appvendor.example/news/1003.html"));
    }
}
