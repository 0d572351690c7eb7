package com.bellara.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.bellara.project_xal.launcher.LauncherActivity;
import com.bellara.search.main.history.SearchHistoryCardView;
import com.lanvavik.emo_launcher.R;
import com.lanvavik.emo_launcher.StartScreen;

import contentserver.ContentServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The global search page (issue 10), opened from the home screen's search bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GlobalSearchTest {

    private Activity home;
    private View page;

    @Before
    public void openSearchFromTheHomeScreen() throws Exception {
        ContentServer.start();
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        StartScreen.install("com.example.mail", "Mail");
        StartScreen.install("com.example.maps", "Maps");
        // the first start goes through the guide's agreement to the home screen (the agreement
        // then stays given for the later tests of this class)
        home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        StartScreen.idle();
        Intent guide = Shadows.shadowOf(home).getNextStartedActivity();
        if (guide != null) {
            Activity guideScreen = Robolectric.buildActivity(classOf(guide), guide).setup().get();
            StartScreen.idle();
            StartScreen.find(guideScreen.getWindow().getDecorView(), "Open").performClick();
            StartScreen.idle();
            Intent homeIntent = Shadows.shadowOf(guideScreen).getNextStartedActivity();
            home = Robolectric.buildActivity(LauncherActivity.class, homeIntent).setup().get();
            StartScreen.idle();
        }
        nextStarted();

        home.findViewById(R.id.launcher_search_bar).performClick();
        StartScreen.idle();
        page = home.findViewById(R.id.global_search_view);
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    private static Intent nextStarted() {
        Intent last = null;
        for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    private EditText input() {
        return (EditText) page.findViewById(R.id.input_edit_text);
    }

    private void type(String text) throws Exception {
        input().setText(text);
        // the result page searches once typing pauses
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        StartScreen.idle();
    }

    /** Presses the keyboard's search key and returns the URL the opened result page loads. */
    private String submitAndOpenResultPage() throws Exception {
        input().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartScreen.idle();
        return loadedUrl(nextStarted());
    }

    private static String loadedUrl(Intent started) {
        assertNotNull("a page was opened", started);
        Activity browser = Robolectric.buildActivity(
                classOf(started), started).setup().get();
        View content = ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        return Shadows.shadowOf((WebView) content).getLastLoadedUrl();
    }

    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void typingShowsTheMatchingInstalledAppAndNothingForNoMatch() throws Exception {
        type("mai");
        assertNotNull(StartScreen.find(page, "Apps"));
        assertNotNull(StartScreen.find(page, "Mail"));
        assertNull(StartScreen.find(page, "Maps"));

        // no match: the result page stays up with every card hidden
        type("zzqx");
        assertEquals(View.GONE, page.findViewById(R.id.global_search_main_scroll).getVisibility());
        ViewGroup results = (ViewGroup) page.findViewById(R.id.search_result_content_container);
        assertEquals(View.VISIBLE, results.getVisibility());
        for (int i = 0; i < results.getChildCount(); i++) {
            assertEquals(View.GONE, results.getChildAt(i).getVisibility());
        }
    }

    @Test
    public void submittingSearchesWithTheChosenEngine() throws Exception {
        page.findViewById(R.id.search_engine_imv).performClick();
        AlertDialog engines = (AlertDialog) ShadowDialog.getLatestDialog();
        engines.getListView().performItemClick(engines.getListView().getChildAt(1), 1, 1);
        StartScreen.idle();

        type("weather");
        assertEquals("https://www.bing.com/search?q=weather", submitAndOpenResultPage());
    }

    @Test
    public void aSubmittedSearchIsInTheHistoryUntilCleared() throws Exception {
        type("weather");
        submitAndOpenResultPage();
        type("");
        SearchHistoryCardView history = (SearchHistoryCardView) page.findViewById(R.id.history_card);
        assertNotNull(StartScreen.find(history, "weather"));

        StartScreen.find(history, "Clear").performClick();
        StartScreen.idle();
        assertNull(StartScreen.find(page, "weather"));
        // the main page shown again reads the history anew: it stays empty
        type("a");
        type("");
        assertNull(StartScreen.find(page, "weather"));
    }

    @Test
    public void tappingAHotWordSearchesIt() throws Exception {
        // the hot words arrive from the content server; the card shows them as chips, or, once
        // the top ranks are loaded (a later opening), in the rank list's "Hot searches" ("2  puzzle")
        View word = null;
        for (int i = 0; i < 10 && word == null; i++) {
            StartScreen.idle();
            word = StartScreen.find(page, "puzzle");
            if (word == null) {
                word = StartScreen.find(page, "2  puzzle");
            }
        }
        assertNotNull("the hot word is on the main page", word);
        word.performClick();
        StartScreen.idle();
        assertEquals("https://www.google.com/search?q=puzzle", loadedUrl(nextStarted()));
    }
}
