/*
 * Walks the market from its main page to one app's detail card, with a local content server
 * started and stopped around each test. withSubject finds the first view tagged with a
 * SubjectInfo. openCameraPlus chains the main page, a subject tile and a tap on the app, moving to
 * each next activity with StartScreen.started. The tests check the card's text and screenshots,
 * the gallery it opens, the Play Store hand-off, and the retry after a refused connection. They
 * also check a collection intent that carries an offered app.
 */
package com.pribetix.refactor.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lanvavik.emo_launcher.StartScreen;
import com.pribetix.refactor.market.modules.main.AppPlusMainActivity;
import com.pribetix.refactor.market.ui.AppDetailActivity;
import com.pribetix.refactor.market.ui.preview.AppPreviewGalleryActivity;

import contentserver.ContentServer;

import launcher.guide.AppMeta;
import launcher.guide.AppResources;
import launcher.guide.MarketLauncher;
import launcher.guide.SubjectInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * An app's detail card, opened by tapping the app in a subject's list: its description and
 * screenshots from the server, the gallery, the store link, and the retry when the server is gone;
 * and the same detail heading a collection that offers an app.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketDetailTest {

    @Before
    public void startServer() {
        // Started before each test so the market's pages load from the local server, whose address
        // the retry test reads from ContentServer.PROPERTY.
        ContentServer.start();
    }

    @After
    public void stopServer() {
        // Runs after each test, even a failed one, so the next test starts with a fresh server.
        ContentServer.stop();
    }

    /**
     * Depth-first, parent before children, returns the first view whose tag_data tag is a
     * SubjectInfo, or null if none. A null result makes the callers' performClick throw a
     * NullPointerException.
     */
    private static View withSubject(View view) {
        if (view.getTag(AppResources.ResourceIds.tag_data) instanceof SubjectInfo) {
            return view;
        }
        // The instanceof check sits in the loop condition, so a leaf view ends the loop before the
        // cast is reached.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withSubject(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Main page, first subject tile ("Editors' choice"), then a tap on Camera Plus. */
    private static Activity openCameraPlus() throws Exception {
        StartScreen.agreeInFirstRunGuide();
        Activity market = Robolectric.buildActivity(AppPlusMainActivity.class).setup().get();
        StartScreen.idle();
        withSubject(market.getWindow().getDecorView()).performClick();
        Activity subject = StartScreen.started(market, AppSubjectActivity.class);
        StartScreen.find(subject.getWindow().getDecorView(), "Camera Plus").performClick();
        return StartScreen.started(subject, AppDetailActivity.class);
    }

    @Test
    public void aTappedAppShowsItsDetailAndAScreenshotOpensTheGallery() throws Exception {
        Activity detail = openCameraPlus();
        View root = detail.getWindow().getDecorView();
        assertNotNull(StartScreen.find(root, "A camera with filters and a timer."));
        // The gallery row must hold one child per screenshot; three are expected for Camera Plus.
        ViewGroup screenshots = detail.findViewById(AppResources.ResourceIds.app_gallery);
        assertEquals(3, screenshots.getChildCount());
        // Tapping the second screenshot (index 1) must open the gallery at index 1 with all three
        // image URLs.
        screenshots.getChildAt(1).performClick();
        Intent gallery = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(AppPreviewGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("bundle_key_preview_image_index", -1));
        assertEquals(3, gallery.getStringArrayListExtra("bundle_key_preview_image_urls").size());
        Activity pictures = Robolectric.buildActivity(AppPreviewGalleryActivity.class, gallery).setup().get();
        StartScreen.idle();
        ViewGroup pager = pictures.findViewById(launcher.guide.R.id.preview_view_pager);
        assertEquals(3, pager.getChildCount());
    }

    @Test
    public void downloadOpensTheAppsStoreLinkInThePlayStore() throws Exception {
        Activity detail = openCameraPlus();
        StartScreen.find(detail.getWindow().getDecorView(), "Download").performClick();
        Intent store = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.apps.cameraplus", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        // The detail closes itself once it has handed off to the Play Store.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void withTheServerGoneTheDetailOffersARetryThatLoadsItOnceItIsBack() throws Exception {
        StartScreen.agreeInFirstRunGuide();
        Activity market = Robolectric.buildActivity(AppPlusMainActivity.class).setup().get();
        StartScreen.idle();
        withSubject(market.getWindow().getDecorView()).performClick();
        Activity subject = StartScreen.started(market, AppSubjectActivity.class);
        // Saves the working address so it can be put back before the retry; the subject list has
        // already loaded from the live server.
        String server = System.getProperty(ContentServer.PROPERTY);
        // the market's server refuses connections while the card loads
        System.setProperty(ContentServer.PROPERTY, "http://127.0.0.1:1");
        StartScreen.find(subject.getWindow().getDecorView(), "Camera Plus").performClick();
        Activity detail = StartScreen.started(subject, AppDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        // With the connection refused the card cannot load, so a retry control must show instead
        // of the description.
        View retry = StartScreen.find(root, "Tap to retry");
        assertNotNull(retry);
        // Restored before the click, so the retry reaches the live server and the description
        // appears in the same view tree.
        System.setProperty(ContentServer.PROPERTY, server);
        retry.performClick();
        StartScreen.idle();
        assertNotNull(StartScreen.find(root, "A camera with filters and a timer."));
    }

    @Test
    public void aCollectionOfferingAnAppHeadsItsRecommendedPageWithTheAppsDetail() throws Exception {
        StartScreen.agreeInFirstRunGuide();
        // the offered app as the collection's intent carries it (param_offer_info)
        AppMeta offer = new AppMeta();
        offer.title = "com.apps.chatter";
        offer.url = "Chatter";
        offer.name = "market://details?id=com.apps.chatter";
        // The offer is added as an extra on the intent MarketLauncher builds, under the key the
        // collection reads.
        Intent intent = MarketLauncher.buildCollectionsIntent(RuntimeEnvironment.getApplication(), 3, null, null, true)
                .putExtra("param_offer_info", offer);
        Activity collection = Robolectric.buildActivity(AppCollectionsActivity.class, intent).setup().get();
        StartScreen.idle();
        // Only the header container is searched, so the app's name and description must show in
        // the banner above the list, not elsewhere on the page.
        View header = collection.findViewById(AppResources.ResourceIds.detail_banner_container);
        assertNotNull(StartScreen.find(header, "Chatter"));
        assertNotNull(StartScreen.find(header, "Chat with friends and groups."));
        assertEquals(3, ((ViewGroup) collection.findViewById(AppResources.ResourceIds.app_gallery)).getChildCount());
    }
}
