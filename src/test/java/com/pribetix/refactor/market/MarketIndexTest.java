/*
 * Checks that the market shows the content server's data once the first-run agreement is given.
 * The main page must list a known app, and a search for a keyword that matches nothing must show
 * the empty message. A local content server is started before each test and stopped after it.
 */
package com.pribetix.refactor.market;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.lanvavik.emo_launcher.StartScreen;
import com.pribetix.refactor.market.modules.main.AppPlusMainActivity;
import com.pribetix.refactor.market.modules.search.AppPlusSearchActivity;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarketIndexTest {

    @Before
    public void startServer() {
        ContentServer.start();
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void afterTheAgreementTheMarketListsTheServersApps() throws Exception {
        StartScreen.agreeInFirstRunGuide();
        Activity market = Robolectric.buildActivity(AppPlusMainActivity.class).setup().get();
        StartScreen.idle();
        // A second idle lets work queued during the first round finish before the page is
        // searched.
        StartScreen.idle();
        // "Bright Torch" is an app of the index in stubs/contentserver/data/market.json
        assertNotNull(StartScreen.find(market.getWindow().getDecorView(), "Bright Torch"));
    }

    @Test
    public void aSearchThatMatchesNothingSaysSo() throws Exception {
        StartScreen.agreeInFirstRunGuide();
        // The query comes through the intent extras; zzzz is expected to match none of the
        // server's apps.
        Intent query = new Intent(RuntimeEnvironment.getApplication(), AppPlusSearchActivity.class)
                .putExtra("com.pribetix.apps.market.DATA", true)
                .putExtra("com.pribetix.apps.market.KEYWORD", "zzzz");
        Activity search = Robolectric.buildActivity(AppPlusSearchActivity.class, query).setup().get();
        StartScreen.idle();
        StartScreen.idle();
        // Also idled twice before the empty message is looked for.
        assertNotNull(StartScreen.find(search.getWindow().getDecorView(), "No apps found"));
    }
}
