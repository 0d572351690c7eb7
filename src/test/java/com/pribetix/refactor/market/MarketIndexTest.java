package com.pribetix.refactor.market;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.bellara.project_xal.launcher.guide.InitialGuideActivity;
import com.lanvavik.emo_launcher.StartScreen;
import com.pribetix.refactor.market.modules.main.AppPlusMainActivity;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        Activity guide = Robolectric.buildActivity(InitialGuideActivity.class).setup().get();
        StartScreen.idle();
        StartScreen.find(guide.getWindow().getDecorView(), "Open").performClick();
        StartScreen.idle();

        Activity market = Robolectric.buildActivity(AppPlusMainActivity.class).setup().get();
        StartScreen.idle();
        StartScreen.idle();
        // "Bright Torch" is an app of the index in stubs/contentserver/data/market.json
        assertNotNull(StartScreen.find(market.getWindow().getDecorView(), "Bright Torch"));
    }
}
