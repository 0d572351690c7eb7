/*
 * Tests the global search page opened from the home screen's search bar, on a fixed 360x640dp
 * xhdpi screen. Before each test, setup starts the content server and posts a sticky battery
 * broadcast. It then installs apps named Mail and Maps, goes through the guide if the launcher
 * starts it, and opens the search view, keeping the launcher and page in fields. type waits out
 * the typing pause, submitAndOpenResultPage fires the keyboard's search action, and loadedUrl
 * builds the started browser to read its WebView's URL. Device, a content provider over an
 * in-memory SQLite database, answers the contact and media queries of the last two tests.
 */
package com.bellara.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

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
 * The global search page, opened from the home screen's search bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GlobalSearchTest {

    /**
     * home is replaced by the launcher built after the guide when the guide runs; page is the
     * search view every helper searches in.
     */
    private Activity home;
    private View page;

    @Before
    public void openSearchFromTheHomeScreen() throws Exception {
        ContentServer.start();
        // A sticky ACTION_BATTERY_CHANGED at level 80 of scale 100 is in place before the launcher
        // starts, so any receiver it registers for battery state gets that value at once.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Both names start with "ma", so typing "mai" must keep Mail and drop Maps.
        StartScreen.install("com.example.mail", "Mail");
        StartScreen.install("com.example.maps", "Maps");
        // the first start goes through the guide's agreement to the home screen (the agreement
        // then stays given for the later tests of this class)
        home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        StartScreen.idle();
        // A null result means no start was recorded, and the launcher built above is kept.
        // Otherwise the guide is built, "Open" is tapped, and the launcher is rebuilt from the
        // intent the guide started.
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
        // The result is dropped here; the tests read lastStarted afterwards for the starts their
        // own taps make.
        StartScreen.lastStarted();

        // The search page is a view inside the launcher activity, made visible by the bar tap
        // rather than by a new activity.
        home.findViewById(R.id.launcher_search_bar).performClick();
        StartScreen.idle();
        page = home.findViewById(R.id.global_search_view);
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    /**
     * The field is looked up inside page on each call.
     */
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
        // IME_ACTION_SEARCH through onEditorAction stands for the keyboard's search key.
        input().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartScreen.idle();
        return loadedUrl(StartScreen.lastStarted());
    }

    /**
     * Fails with "a page was opened" if the intent is null. The content frame's first child must
     * be a WebView, or the cast throws; the URL is the last one its shadow recorded.
     */
    private static String loadedUrl(Intent started) {
        assertNotNull("a page was opened", started);
        Activity browser = Robolectric.buildActivity(
                classOf(started), started).setup().get();
        View content = ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        return Shadows.shadowOf((WebView) content).getLastLoadedUrl();
    }

    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Same lookup as SettingsScreensTest.open: a missing class becomes an AssertionError
            // and a non-Activity class a ClassCastException.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * "mai" must show Mail under "Apps" and hide Maps. "puz" must show the suggest card holding
     * Block Puzzle but not Chatter. "zzqx" must hide the main scroll and every result card while
     * their container stays visible.
     */
    @Test
    public void typingShowsTheMatchingInstalledAppTheSuggestionsAndNothingForNoMatch() throws Exception {
        type("mai");
        assertNotNull(StartScreen.find(page, "Apps"));
        assertNotNull(StartScreen.find(page, "Mail"));
        assertNull(StartScreen.find(page, "Maps"));

        // the search host suggests what holds the typed text: its hot words, apps and categories
        type("puz");
        View suggestions = page.findViewById(R.id.filter_suggest_card);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertNotNull(StartScreen.find(suggestions, "Block Puzzle"));
        assertNull(StartScreen.find(suggestions, "Chatter"));

        // no match: the result page stays up with every card hidden
        type("zzqx");
        assertEquals(View.GONE, page.findViewById(R.id.global_search_main_scroll).getVisibility());
        ViewGroup results = (ViewGroup) page.findViewById(R.id.search_result_content_container);
        assertEquals(View.VISIBLE, results.getVisibility());
        // With no children the loop checks nothing and passes.
        for (int i = 0; i < results.getChildCount(); i++) {
            assertEquals(View.GONE, results.getChildAt(i).getVisibility());
        }
    }

    @Test
    public void submittingSearchesWithTheChosenEngine() throws Exception {
        // The engine icon opens an AlertDialog list; clicking row 1 (position 1, id 1) picks the
        // second engine, whose result address for "weather" is compared in full.
        page.findViewById(R.id.search_engine_imv).performClick();
        AlertDialog engines = (AlertDialog) ShadowDialog.getLatestDialog();
        engines.getListView().performItemClick(engines.getListView().getChildAt(1), 1, 1);
        StartScreen.idle();

        type("weather");
        assertEquals("https://www.bing.com/search?q=weather", submitAndOpenResultPage());
    }

    @Test
    public void aHardwareEnterSubmitsTheSearchOnce() throws Exception {
        type("mail");
        // a hardware key reaches the field's editor action on its press and again on its release
        input().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        StartScreen.idle();
        assertTrue(loadedUrl(StartScreen.lastStarted()).endsWith("q=mail"));
        input().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        StartScreen.idle();
        assertNull("the release opens no second result page", StartScreen.lastStarted());
    }

    @Test
    public void aSubmittedSearchIsInTheHistoryUntilCleared() throws Exception {
        // After a submit, clearing the field returns to the main page, where the history card
        // lists "weather". After Clear, the word must be gone from the whole page.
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
    public void tappingAHotWordSearchesItWithTheChosenEngine() throws Exception {
        page.findViewById(R.id.search_engine_imv).performClick();
        AlertDialog engines = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 3 picks the fourth engine, used by the hot word tap below.
        engines.getListView().performItemClick(engines.getListView().getChildAt(3), 3, 3);
        StartScreen.idle();
        // the hot words arrive from the content server; the card shows them as chips, or, once
        // the top ranks are loaded (a later opening), in the rank list's "Hot searches" ("2  puzzle")
        View word = null;
        // Polls up to ten rounds, accepting either the chip text or the ranked text with two
        // spaces after the rank. If neither appears, word stays null and the assertion fails.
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
        assertEquals("https://duckduckgo.com/?q=puzzle", loadedUrl(StartScreen.lastStarted()));
    }

    @Test
    public void aLaterOpeningShowsHistoryAndTheServersTopRanks() throws Exception {
        // The submit adds "weather" to history before a new LauncherActivity is built and its
        // search page opened.
        type("weather");
        submitAndOpenResultPage();
        // the first opening loaded the ranks (stubs/contentserver/data/market.json); the card
        // built at the launcher's next start shows them in place of the hot word chips
        Activity again = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        StartScreen.idle();
        again.findViewById(R.id.launcher_search_bar).performClick();
        StartScreen.idle();
        View main = again.findViewById(R.id.global_search_view);
        assertNotNull(StartScreen.find(main.findViewById(R.id.history_card), "weather"));
        // In the later opening, the hot word chips are gone and the ranked "2  puzzle" shows.
        // Tapping "Games" switches the rank list to that category, so "1  Block Puzzle" appears
        // and the hot word rank disappears.
        assertEquals(View.GONE, main.findViewById(R.id.search_hot_word_view).getVisibility());
        assertNotNull("hot words by heat", StartScreen.find(main, "2  puzzle"));
        StartScreen.find(main, "Games").performClick();
        assertNotNull("the category's apps by downloads", StartScreen.find(main, "1  Block Puzzle"));
        assertNull(StartScreen.find(main, "2  puzzle"));
    }

    /** Contacts and audio and video files of the device: "Sun" matches one of each, "Bob" nothing. */
    private static void putContactsAndMedia() {
        // A null path gives an in-memory database. The tables hold the contact and MediaStore
        // columns named here. "Sun" matches Sunny Park, Sunrise Song and Sunset Beach, while "bob"
        // matches only Bob Lee; the video row's artist and album are null.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("create table phones (contact_id text, display_name text, data1 text)");
        db.execSQL("create table audio (_id text, title text, _display_name text, _data text, artist text, album text, album_id text)");
        db.execSQL("create table video (_id text, title text, _display_name text, _data text, artist text, album text)");
        db.execSQL("insert into phones values ('7', 'Sunny Park', '5550101'), ('8', 'Bob Lee', '5550102')");
        db.execSQL("insert into audio values ('21', 'Sunrise Song', 'sunrise.mp3', '/music/sunrise.mp3', 'Ava', 'Mornings', '1')");
        db.execSQL("insert into video values ('31', 'Sunset Beach', 'beach.mp4', '/movies/beach.mp4', null, null)");
        // db is static, so both provider instances built below read this one database; it must be
        // set before they are created.
        Device.db = db;
        // The same class serves two authorities. query looks only at the path, so the authority
        // never picks the table.
        Robolectric.buildContentProvider(Device.class).create("com.android.contacts");
        Robolectric.buildContentProvider(Device.class).create("media");
    }

    /** The contacts provider's phone numbers and MediaStore's external audio and video. */
    public static class Device extends ContentProvider {
        /**
         * Set by putContactsAndMedia; query uses it with no null check.
         */
        static SQLiteDatabase db;

        /**
         * Maps /data/phones to phones, /external/audio/media to audio and /external/video/media to
         * video; any other path gets a null cursor. Columns, selection, arguments and order pass
         * straight to SQLite with no grouping, so a column missing from the table makes SQLite
         * throw.
         */
        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            String path = uri.getPath();
            String table = path.equals("/data/phones") ? "phones" : path.equals("/external/audio/media") ? "audio"
                    : path.equals("/external/video/media") ? "video" : null;
            return table == null ? null : db.query(table, columns, where, args, null, null, order);
        }

        /**
         * Returning true reports the provider as loaded.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Insert, delete and update change nothing and return null or 0; the tests only read.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /**
     * "sun" must show the Contacts, Music and Videos sections. The audio row's second line joins
     * artist and album with a hyphen, as "Ava-Mornings". "bob" keeps the contact and hides the
     * audio and video cards.
     */
    @Test
    public void typingFindsTheDevicesContactsAudioAndVideo() throws Exception {
        putContactsAndMedia();
        type("sun");
        assertNotNull(StartScreen.find(page, "Contacts"));
        assertNotNull(StartScreen.find(page, "Sunny Park"));
        assertNull(StartScreen.find(page, "Bob Lee"));
        assertNotNull(StartScreen.find(page, "Music"));
        assertNotNull(StartScreen.find(page, "Sunrise Song"));
        assertNotNull(StartScreen.find(page, "Ava-Mornings"));
        assertNotNull(StartScreen.find(page, "Videos"));
        assertNotNull(StartScreen.find(page, "Sunset Beach"));

        type("bob");
        assertNotNull(StartScreen.find(page, "Bob Lee"));
        assertEquals(View.GONE, page.findViewById(R.id.filter_audio_card).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.filter_video_card).getVisibility());
    }

    @Test
    public void tappingAResultOpensIt() throws Exception {
        putContactsAndMedia();
        type("mai");
        StartScreen.find(page, "Mail").performClick();
        Intent app = StartScreen.lastStarted();
        assertEquals("com.example.mail.Main", app.getComponent().getClassName());

        type("sun");
        StartScreen.find(page, "Sunny Park").performClick();
        Intent contact = StartScreen.lastStarted();
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        assertEquals("content://com.android.contacts/contacts/7", contact.getDataString());

        // Each media row opens its item's content address with a wildcard type, joined by a space
        // by openRow.
        assertEquals("content://media/external/audio/media/21 audio/*", openRow(R.id.filter_audio_card));
        assertEquals("content://media/external/video/media/31 video/*", openRow(R.id.filter_video_card));
    }

    /** Taps the first row of a media card; returns the data and type of what it opened. */
    private String openRow(int card) {
        ListView list = (ListView) page.findViewById(card).findViewById(R.id.media_listview);
        assertTrue(list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent opened = StartScreen.lastStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened.getDataString() + " " + opened.getType();
    }
}
