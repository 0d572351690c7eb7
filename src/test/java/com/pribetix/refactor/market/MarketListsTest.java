/*
 * Exercises the market's list screens against the local content server. It covers the main page's
 * banners, a category's Recommended and Top tabs with paging on scroll, a subject tile's app list
 * and the personalize list. The helpers walk the view tree depth-first: tagged collects views
 * whose tag_data tag has a given type, and collectLists gathers every ListView. openMarket gives
 * the agreement and builds the main page, and openLifestyle and openTop build on it.
 * scrollToTheEnd drives paging by selecting the last row and advancing the main looper.
 */
package com.pribetix.refactor.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanvavik.emo_launcher.StartScreen;
import com.pribetix.refactor.market.modules.info.BannerInfo;
import com.pribetix.refactor.market.modules.main.AppPlusMainActivity;

import contentserver.ContentServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launcher.guide.ActionRouter;
import launcher.guide.AppResources;
import launcher.guide.MarketLauncher;
import launcher.guide.SubjectInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The market's lists on the server's content (stubs/contentserver/data/market.json): the main
 * page's banners, a category's Recommended and Top pages with paging, a subject and the
 * personalize list.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketListsTest {

    @Before
    public void startServer() {
        ContentServer.start();
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    /**
     * Adds matches in depth-first order, parent before children, so a tile's index in the list
     * follows its place in the view tree.
     */
    private static void tagged(View view, Class<?> type, List<View> into) {
        if (view.getTag(AppResources.ResourceIds.tag_data) != null
                && type.isInstance(view.getTag(AppResources.ResourceIds.tag_data))) {
            into.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            tagged(((ViewGroup) view).getChildAt(i), type, into);
        }
    }

    private static Activity openMarket() throws Exception {
        StartScreen.agreeInFirstRunGuide();
        Activity market = Robolectric.buildActivity(AppPlusMainActivity.class).setup().get();
        StartScreen.idle();
        return market;
    }

    @Test
    public void theMainPageShowsTheServersBannersAndABannerOpensItsAppInTheStore() throws Exception {
        Activity market = openMarket();
        List<View> banners = new ArrayList<>();
        tagged(market.getWindow().getDecorView(), BannerInfo.class, banners);
        // three apps of market.json are banners
        assertEquals(3, banners.size());
        List<String> opened = new ArrayList<>();
        // Each click's intent is taken off the queue at once, so each pass reads the intent of its
        // own banner.
        for (View banner : banners) {
            banner.performClick();
            Intent store = Shadows.shadowOf(market).getNextStartedActivity();
            assertEquals("com.android.vending", store.getPackage());
            opened.add(store.getDataString());
        }
        // Sorted so that only the set of store links is checked, not the order in which the
        // banners sit in the tree.
        opened.sort(null);
        assertEquals(Arrays.asList("market://details?id=com.apps.blockpuzzle",
                "market://details?id=com.apps.brighttorch", "market://details?id=com.apps.cameraplus"), opened);
    }

    @Test
    public void aCategoryShowsRecommendedAndTopPagesAndTopLoadsMoreAsItIsScrolled() throws Exception {
        Activity category = openLifestyle();
        View root = category.getWindow().getDecorView();
        assertNotNull(StartScreen.find(root, "Lifestyle"));
        assertNotNull(StartScreen.find(root, "Recommended"));
        ListView top = openTop(root);
        assertNotNull(StartScreen.find(root, "1.  Daily Steps"));
        // a page holds 21 apps; scrolling to its end brings the rest
        assertNull(StartScreen.find(top, "24.  Posture Coach"));
        scrollToTheEnd(top);
        assertNotNull(StartScreen.find(top, "24.  Posture Coach"));
    }

    @Test
    public void aCategorysTopPageStillShowsItsHeldAppsWhenScrolledWithTheNetworkOff() throws Exception {
        Activity category = openLifestyle();
        ListView top = openTop(category.getWindow().getDecorView());
        // the first answer had 24 apps: 21 shown, 3 held on the phone; then the network goes away
        ConnectivityManager cm = (ConnectivityManager) category.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the device reads as offline, so rows that still appear must come
        // from the held apps.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        scrollToTheEnd(top);
        assertNotNull(StartScreen.find(top, "24.  Posture Coach"));
    }

    /** Category 8, Lifestyle (24 apps on the server), started as the category list starts it. */
    private static Activity openLifestyle() throws Exception {
        Activity market = openMarket();
        MarketLauncher.startCollectionsActivity(market, 8, null, null, true);
        return StartScreen.started(market, AppCollectionsActivity.class);
    }

    /** Taps the category's "Top" tab and gives its list. */
    private static ListView openTop(View root) throws Exception {
        StartScreen.find(root, "Top").performClick();
        StartScreen.idle();
        List<View> lists = new ArrayList<>();
        collectLists(root, lists);
        // Takes the second ListView in depth-first order as the Top list; a change in how many
        // lists come before it in the tree would return the wrong one.
        return (ListView) lists.get(1);
    }

    private static void scrollToTheEnd(ListView top) throws Exception {
        // Two rounds: the first reaches the end of the first page, the second reaches the end
        // again after the new rows arrive. Each round selects the last row, idles, then moves the
        // main looper 600 ms ahead, past the half-second delay.
        for (int i = 0; i < 2; i++) {
            top.setSelection(top.getCount() - 1);
            StartScreen.idle();
            // the next page is handed over half a second later
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
    }

    /**
     * Same walk as tagged but matches by view class, so ListView subclasses are collected too.
     */
    private static void collectLists(View view, List<View> into) {
        if (view instanceof ListView) {
            into.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectLists(((ViewGroup) view).getChildAt(i), into);
        }
    }

    @Test
    public void aSubjectTileOnTheMainPageListsTheSubjectsApps() throws Exception {
        Activity market = openMarket();
        List<View> tiles = new ArrayList<>();
        tagged(market.getWindow().getDecorView(), SubjectInfo.class, tiles);
        // Three subject tiles are expected; index 1 is the second in tree order.
        assertEquals(3, tiles.size());
        tiles.get(1).performClick();
        Activity subject = StartScreen.started(market, AppSubjectActivity.class);
        View root = subject.getWindow().getDecorView();
        // "Small and handy": Bright Torch and Unit Converter
        assertNotNull(StartScreen.find(root, "Bright Torch"));
        assertNotNull(StartScreen.find(root, "Unit Converter"));
        // Camera Plus is not among this subject's apps, so its absence shows the list holds only
        // the subject's own apps.
        assertNull(StartScreen.find(root, "Camera Plus"));
    }

    @Test
    public void personalizeListsTheMarketsApps() throws Exception {
        Activity market = openMarket();
        // as the category list opens its Personalize row
        ActionRouter.openPersonalize(market);
        // The personalize screen must have been started by the market activity.
        Activity personalize = StartScreen.started(market, AppBeautifyActivity.class);
        View root = personalize.getWindow().getDecorView();
        assertNotNull(StartScreen.find(root, "Personalize"));
        // the best-rated app comes first
        assertNotNull(StartScreen.find(root, "Camera Plus"));
    }
}
