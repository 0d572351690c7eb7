package com.bellara.project_xal.launcher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bellara.project_xal.launcher.settings.feedback.FeedbackActivity;
import com.bellara.project_xal.launcher.settings.main.XalSettingsActivity;
import com.lanvavik.emo_launcher.R;
import com.lanvavik.emo_launcher.StartScreen;

import launcher.guide.CommonUtils;
import launcher.guide.FeedbackKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Feedback is the help site's page in a WebView: the page takes the message and sends it; the
 * screen hands the page the device's feedback parameters through the "ApusHelpJS" bridge, and
 * only while one of the help site's own pages is loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private static Object call(Object bridge, String name, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method method = bridge.getClass().getMethod(name, types);
        method.setAccessible(true);
        return method.invoke(bridge, (Object[]) args);
    }

    @Test
    public void helpPageGetsTheFeedbackParametersAndAnotherSiteGetsNothing() throws Exception {
        Activity hub = Robolectric.buildActivity(XalSettingsActivity.class).setup().get();
        StartScreen.find(hub.getWindow().getDecorView(), "Feedback and help").performClick();
        Intent opened = Shadows.shadowOf(hub).getNextStartedActivity();
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class, opened).setup().get();

        WebView page = (WebView) ((ViewGroup) feedback.findViewById(R.id.webview_layout)).getChildAt(0);
        ShadowWebView web = Shadows.shadowOf(page);
        assertEquals("https://help.example/help/#/", web.getLastLoadedUrl());
        Object bridge = web.getJavascriptInterface("ApusHelpJS");

        web.getWebViewClient().onPageStarted(page, "https://help.example/help/#/", null);
        // the parameters go to the page encoded, as the code builds them; the help server reads
        // them back with the same key, and finds the app's version from the manifest
        String params = (String) call(bridge, "getHelpParams");
        String read = CommonUtils.encrypt(new String(Base64.decode(URLDecoder.decode(params, "UTF-8"),
                Base64.DEFAULT), StandardCharsets.UTF_8), FeedbackKey.get());
        assertTrue(read, read.contains("&version_code=117&version_name=1.1.1.5013&"));

        web.getWebViewClient().onPageStarted(page, "https://other.example/form", null);
        assertEquals("", call(bridge, "getHelpParams"));
    }

    @Test
    public void helpPageDeepLinkOpensAndClosesTheScreenWhenItAsks() throws Exception {
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        WebView page = (WebView) ((ViewGroup) feedback.findViewById(R.id.webview_layout)).getChildAt(0);
        ShadowWebView web = Shadows.shadowOf(page);
        Object bridge = web.getJavascriptInterface("ApusHelpJS");

        // from a foreign page the link is ignored
        web.getWebViewClient().onPageStarted(page, "https://other.example/form", null);
        call(bridge, "openDeepLink", "launcher://feedback/detail?need_finish=true");
        StartScreen.idle();
        assertEquals(null, Shadows.shadowOf(feedback).getNextStartedActivity());

        web.getWebViewClient().onPageStarted(page, "https://help.example/help/#/reply", null);
        call(bridge, "openDeepLink", "launcher://feedback/detail?need_finish=true");
        StartScreen.idle();
        assertEquals("launcher://feedback/detail?need_finish=true",
                Shadows.shadowOf(feedback).getNextStartedActivity().getDataString());
        assertTrue(feedback.isFinishing());
    }
}
