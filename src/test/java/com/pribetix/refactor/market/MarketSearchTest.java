package com.pribetix.refactor.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import com.lanvavik.emo_launcher.StartScreen;
import com.pribetix.refactor.market.modules.main.AppPlusMainActivity;
import com.pribetix.refactor.market.modules.search.AppPlusSearchActivity;

import contentserver.ContentServer;

import launcher.guide.AppResources;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The market's search page, opened from the main page's search bar: the server's hot words, a
 * tapped hot word's apps, and a search that can't reach the server or gets an empty answer.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketSearchTest {

    @Before
    public void startServer() {
        ContentServer.start();
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    /** Taps the main page's search bar and returns the search page it opens. */
    private static Activity openSearch() throws Exception {
        StartScreen.agreeInFirstRunGuide();
        Activity market = Robolectric.buildActivity(AppPlusMainActivity.class).setup().get();
        StartScreen.idle();
        market.findViewById(AppResources.ResourceIds.app_plus__title_bar).performClick();
        Intent search = Shadows.shadowOf(market).getNextStartedActivity();
        assertEquals(AppPlusSearchActivity.class.getName(), search.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(AppPlusSearchActivity.class, search).setup().get();
        StartScreen.idle();
        return page;
    }

    /** Types key into the search page's box and sends it with the keyboard's search action. */
    private static void typeAndSearch(Activity search, String key) throws Exception {
        EditText edit = search.findViewById(launcher.guide.R.id.universal__search_edit);
        edit.setText(key);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartScreen.idle();
    }

    @Test
    public void theSearchPageShowsHotWordsAndATappedWordListsItsApps() throws Exception {
        Activity search = openSearch();
        View root = search.getWindow().getDecorView();
        // hot words of stubs/contentserver/data/market.json
        assertNotNull(StartScreen.find(root, "chat"));
        StartScreen.find(root, "puzzle").performClick();
        StartScreen.idle();
        assertNotNull(StartScreen.find(root, "Block Puzzle"));
        assertNotNull(StartScreen.find(root, "Word Garden"));
        assertNull(StartScreen.find(root, "Chatter"));
    }

    @Test
    public void aTypedSearchThatCantReachTheServerShowsTheErrorText() throws Exception {
        Activity search = openSearch();
        // the market's server goes away: its address now refuses connections
        ContentServer.stop();
        System.setProperty(ContentServer.PROPERTY, "http://127.0.0.1:1");
        typeAndSearch(search, "camera");
        assertNotNull(StartScreen.find(search.getWindow().getDecorView(), "Network error, tap to retry"));
        assertNull(StartScreen.find(search.getWindow().getDecorView(), "Camera Plus"));
    }

    @Test
    public void aSearchAnsweredWithAnEmptyBodyFindsNoApps() throws Exception {
        Activity search = openSearch();
        // the market's server now answers every request with an empty body
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        try {
            System.setProperty(ContentServer.PROPERTY, "http://127.0.0.1:" + empty.getAddress().getPort());
            typeAndSearch(search, "camera");
            assertNotNull(StartScreen.find(search.getWindow().getDecorView(), "No apps found"));
        } finally {
            empty.stop(0);
        }
    }
}
