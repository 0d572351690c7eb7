package com.elbelix.customize;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.bellara.project_xal.launcher.guide.InitialGuideActivity;
import com.elbelix.customize.activity.ThemeMainActivity;
import com.lanvavik.emo_launcher.StartScreen;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {

    @Before
    public void startServer() {
        ContentServer.start();
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void theStoreListsTheServersThemes() throws Exception {
        Activity guide = Robolectric.buildActivity(InitialGuideActivity.class).setup().get();
        StartScreen.idle();
        View open = StartScreen.find(guide.getWindow().getDecorView(), "Open");
        if (open != null) {
            open.performClick();
            StartScreen.idle();
        }
        Activity store = Robolectric.buildActivity(ThemeMainActivity.class).setup().get();
        StartScreen.idle();
        StartScreen.idle();
        // "Deep Ocean" is a theme of stubs/contentserver/data/themes.json
        assertNotNull(StartScreen.find(store.getWindow().getDecorView(), "Deep Ocean"));
    }
}
