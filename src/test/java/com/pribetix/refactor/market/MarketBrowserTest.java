/*
 * Checks the market's in-app browser three ways. A web link routed through ActionRouter must start
 * BrowserActivity, load that exact URL and show the entry's title. A weburl extra that is not a
 * web page must fall back to the market index. A market link followed from a page must go to the
 * Play Store app and close the browser.
 */
package com.pribetix.refactor.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.lanvavik.emo_launcher.StartScreen;
import com.pribetix.refactor.market.webview.BrowserActivity;

import launcher.guide.ActionRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The market's browser: the page it is given, the market index without one, and store links
 * handed to the Play Store.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketBrowserTest {

    /**
     * The WebView id comes from the launcher.guide R class, not the app's own; each test reads the
     * shadow's last loaded URL from it.
     */
    private static WebView webView(Activity browser) {
        return browser.findViewById(launcher.guide.R.id.webview);
    }

    @Test
    public void aWebLinkOfTheMarketOpensInTheBrowserWithItsTitle() throws Exception {
        // A plain Activity is enough as the caller; it only collects the intent ActionRouter
        // starts.
        Activity market = Robolectric.buildActivity(Activity.class).setup().get();
        // a market entry whose link is a web page
        ActionRouter.handleAction(market, ActionRouter.ActionRequest.create("com.apps.chatter",
                "Chatter news", "https://news.example/chatter.html", 1, 0, "", 0, 0));
        Intent intent = Shadows.shadowOf(market).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        Activity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        // Idles before reading the loaded URL and looking for the title on screen.
        StartScreen.idle();
        assertEquals("https://news.example/chatter.html", Shadows.shadowOf(webView(browser)).getLastLoadedUrl());
        assertNotNull(StartScreen.find(browser.getWindow().getDecorView(), "Chatter news"));
    }

    @Test
    public void withoutAWebLinkTheBrowserOpensTheMarketIndex() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("weburl", "ftp://files.example/app.apk");
        Activity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        String loaded = Shadows.shadowOf(webView(browser)).getLastLoadedUrl();
        assertTrue(loaded, loaded.matches("http://box\\d\\.market\\.example/market_index\\.php\\?lang=.+"));
    }

    @Test
    public void aStoreLinkInThePageGoesToThePlayStoreAndClosesTheBrowser() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("weburl", "https://box1.market.example/market_index.php");
        Activity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView web = webView(browser);
        // the page follows a link to an app's store page
        assertTrue(Shadows.shadowOf(web).getWebViewClient()
                .shouldOverrideUrlLoading(web, "market://details?id=com.apps.chatter"));
        Intent store = Shadows.shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.apps.chatter", store.getDataString());
        // The intent is pinned to the Play Store package, not left to any app that handles market
        // links.
        assertEquals("com.android.vending", store.getPackage());
        assertTrue(browser.isFinishing());
    }
}
