/*
 * Exercises the theme store's screens against the stub content server, which is started before and
 * stopped after every test. Each test enters through openStore, which agrees in the guide when it
 * still asks, then builds the store's main screen. tapToOpen carries the flow onward: it taps a
 * labelled view, checks which screen the tap started and builds that screen from the same intent.
 * The tests cover the themes, wallpapers and videos tabs and paging. They also cover a failed load
 * and its retry, theme detail, setting a wallpaper, applying and deleting a video wallpaper, and
 * refusals that need a signed-in user.
 */
package com.elbelix.customize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.bellara.project_xal.launcher.guide.InitialGuideActivity;
import com.elbelix.customize.activity.ThemeDetailActivity;
import com.elbelix.customize.activity.ThemeMainActivity;
import com.elbelix.customize.activity.ThemePreviewImageActivity;
import com.elbelix.customize.activity.VideoDetailActivity;
import com.elbelix.customize.activity.VideoReleaseMailActivity;
import com.elbelix.customize.activity.WallpaperDetailActivity;
import com.lanvavik.emo_launcher.R;
import com.lanvavik.emo_launcher.StartScreen;

import contentserver.ContentServer;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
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
        // Opens the guide first, because the store follows the guide's agreement.
        Activity guide = Robolectric.buildActivity(InitialGuideActivity.class).setup().get();
        StartScreen.idle();
        View open = StartScreen.find(guide.getWindow().getDecorView(), "Open");
        // Open is absent once the guide has been agreed to earlier in the same process, so the
        // click happens at most once per process.
        if (open != null) {
            open.performClick();
            StartScreen.idle();
        }
        Activity store = Robolectric.buildActivity(ThemeMainActivity.class).setup().get();
        StartScreen.idle();
        // A second idle runs tasks queued while the first one ran, such as list results posted
        // back after the load.
        StartScreen.idle();
        // "Deep Ocean" is a theme of stubs/contentserver/data/themes.json
        assertNotNull(StartScreen.find(store.getWindow().getDecorView(), "Deep Ocean"));
    }

    /** Agrees in the guide (the first time in the process) and opens the store's main screen. */
    private static View openStore(Intent intent) throws Exception {
        Activity guide = Robolectric.buildActivity(InitialGuideActivity.class).setup().get();
        StartScreen.idle();
        View open = StartScreen.find(guide.getWindow().getDecorView(), "Open");
        if (open != null) {
            open.performClick();
            StartScreen.idle();
        }
        // The intent started by the guide is consumed and dropped, so a later lastStarted call
        // reports what the store itself starts.
        StartScreen.lastStarted();
        // A null intent opens the default tab. An intent with to and subpage extras opens a given
        // page, as the video test does for Mine.
        Activity store = Robolectric.buildActivity(ThemeMainActivity.class, intent).setup().get();
        StartScreen.idle();
        StartScreen.idle();
        return store.getWindow().getDecorView();
    }

    /** Taps the view showing text and brings the screen it starts to the front. */
    private static Activity tapToOpen(View screen, String text, Class<? extends Activity> expected) throws Exception {
        StartScreen.find(screen, text).performClick();
        StartScreen.idle();
        Intent started = StartScreen.lastStarted();
        // The check compares class names, so a tap that starts another screen fails here before
        // anything is built.
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // The activity is built from the intent the tap started, so it receives the same extras as
        // in the app.
        Activity next = Robolectric.buildActivity(expected, started).setup().get();
        StartScreen.idle();
        StartScreen.idle();
        return next;
    }

    private static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown or the latest one is no longer showing, so a
        // dismissed dialog is not mistaken for a current one.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** A finger drawn upward over the view, from fromY to toY. */
    private static void dragUp(View view, float fromY, float toY) {
        // All events share the same down time, which ties them into one gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int k = 1; k <= 10; k++) {
            // Ten equal steps, 10 ms apart: from 800 to 200 each step moves by -60, so k=1 is at
            // 740 and k=10 ends at 200, and the up event follows at 120 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * k / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void theTabsListWallpapersAndVideosAndThemesPageOnPullingUp() throws Exception {
        View store = openStore(null);
        // the first page holds 12 of the 15 themes; the 3 least downloaded come with the next
        assertNull(StartScreen.find(store, "Carbon"));
        RecyclerView themes = (RecyclerView) store.findViewById(R.id.theme_ui_common_list);
        // The large scroll reaches the list's end, where pulling up asks for the next page instead
        // of scrolling.
        themes.scrollBy(0, 100000);
        // The drag is sent to the refresh layout, not the list, because the layout handles the
        // pull gesture.
        dragUp(store.findViewById(R.id.theme_ui_refresh_layout), 800, 200);
        StartScreen.idle();
        assertNotNull(StartScreen.find(store, "Carbon"));

        StartScreen.find(store, "Wallpapers").performClick();
        StartScreen.idle();
        // the most downloaded wallpaper of stubs/contentserver/data/wallpapers.json
        assertNotNull(StartScreen.find(store, "15200"));
        StartScreen.find(store, "Videos").performClick();
        StartScreen.idle();
        assertNotNull(StartScreen.find(store, "Ocean Waves"));
    }

    @Test
    public void aFailedLoadShowsTheExceptionViewWhoseTapRetries() throws Exception {
        // The server is stopped before the store opens, so the first load fails.
        ContentServer.stop();
        View store = openStore(null);
        assertNotNull(StartScreen.find(store, "Failed to load"));
        assertNull(StartScreen.find(store, "Deep Ocean"));

        // The server is back before the retry, so the reload can succeed.
        ContentServer.start();
        StartScreen.find(store, "Tap to reload").performClick();
        StartScreen.idle();
        // the themes page's own state layer
        assertNull(StartScreen.find(store.findViewById(R.id.theme_ui_state_layout), "Failed to load"));
        assertNotNull(StartScreen.find(store, "Deep Ocean"));
    }

    @Test
    public void aThemeOpensItsDetailWithPreviewsAndItsDownloadPage() throws Exception {
        View store = openStore(null);
        View detail = tapToOpen(store, "Deep Ocean", ThemeDetailActivity.class).getWindow().getDecorView();
        // The detail title joins the name and the size in brackets.
        assertNotNull(StartScreen.find(detail, "Deep Ocean (2.8M)"));
        assertNotNull(StartScreen.find(detail, "Bluefin Studio"));

        ViewGroup previews = (ViewGroup) detail.findViewById(R.id.recyclerview_horizontal);
        // Deep Ocean has two preview images. Tapping the second one must open the full-screen
        // preview.
        assertEquals(2, previews.getChildCount());
        previews.getChildAt(1).performClick();
        Intent preview = StartScreen.lastStarted();
        assertEquals(ThemePreviewImageActivity.class.getName(), preview.getComponent().getClassName());

        // not installed: the button downloads, from the theme's page (its Play link is no web URL)
        StartScreen.find(detail, "Download").performClick();
        // A theme that is not installed makes the button open a web page through ACTION_VIEW, not
        // the store app.
        Intent page = StartScreen.lastStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The data string is passed as the failure message, so a wrong link shows up in the
        // report.
        assertTrue(page.getDataString(), page.getDataString().startsWith("http://themes.example/theme/com.themes.ocean.html"));
    }

    @Test
    public void aWallpaperDownloadsAndIsSet() throws Exception {
        View store = openStore(null);
        StartScreen.find(store, "Wallpapers").performClick();
        StartScreen.idle();
        Activity detail = tapToOpen(store, "15200", WallpaperDetailActivity.class);
        detail.findViewById(R.id.wallpaper_detail_apply).performClick();
        // Downloading, setting and the toast each post further work, hence several idle passes.
        for (int i = 0; i < 3; i++) {
            StartScreen.idle();
        }
        assertNotNull(StartScreen.find(ShadowToast.getLatestToast().getView(), "Wallpaper set"));
        // A bitmap for the system wallpaper shows that the download reached WallpaperManager.
        assertNotNull(Shadows.shadowOf(android.app.WallpaperManager.getInstance(detail))
                .getBitmap(android.app.WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void aVideoWallpaperDownloadsIsSetAndIsDeletedAfterConfirming() throws Exception {
        View store = openStore(null);
        StartScreen.find(store, "Videos").performClick();
        StartScreen.idle();
        Activity video = tapToOpen(store, "Ocean Waves", VideoDetailActivity.class);
        View detail = video.getWindow().getDecorView();
        assertNotNull(StartScreen.find(detail, "by mia"));
        StartScreen.find(detail, "Download").performClick();
        // The video must be downloaded before Apply can set it.
        StartScreen.idle();
        StartScreen.find(detail, "Apply").performClick();
        StartScreen.idle();
        Intent set = null;
        // Every broadcast is scanned and the last one with the set-video action is kept.
        for (Intent sent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("action_intent_set_video_wallpaper_enent".equals(sent.getAction())) {
                set = sent;
            }
        }
        // The 0 default means a broadcast without the extra fails the check.
        assertEquals(301, set.getIntExtra("video_wallpaper_intent", 0));

        // reporting needs a signed-in user: nobody ever is
        video.findViewById(R.id.video_detail_menu_iv).performClick();
        video.findViewById(R.id.video_detail_report_view).performClick();
        // With no signed-in user, reporting stops at a notice dialog.
        assertNotNull(StartScreen.find(latestDialog(), "Please sign in to report a video wallpaper"));

        // the downloaded video wallpapers, under Mine (ThemeMainActivity.start(context, "3", 2))
        View mine = openStore(new Intent().putExtra("to", "3").putExtra("subpage", 2));
        Activity downloaded = tapToOpen(mine, "Ocean Waves", VideoDetailActivity.class);
        // On a downloaded video the menu asks to delete it, not to report it.
        downloaded.findViewById(R.id.video_detail_menu_iv).performClick();
        View confirm = latestDialog();
        assertNotNull(StartScreen.find(confirm, "Delete this wallpaper from your device?"));
        StartScreen.find(confirm, "OK").performClick();
        StartScreen.idle();
        // it was the only one downloaded: the emptied screen closes
        assertTrue(downloaded.isFinishing());
    }

    @Test
    public void uploadIsRefusedWithoutASignedInUserOrTheAgreement() throws Exception {
        View store = openStore(null);
        StartScreen.find(store, "Videos").performClick();
        StartScreen.idle();
        Activity upload = tapToOpen(store, "Upload your video wallpaper", VideoReleaseMailActivity.class);
        // The sign-in notice shows as soon as the upload screen opens.
        assertNotNull(StartScreen.find(latestDialog(), "Please sign in to upload a video wallpaper"));
        StartScreen.find(latestDialog(), "OK").performClick();
        StartScreen.idle();
        // The closing screen's views are still reachable, so the agreement and submit checks below
        // run on them.
        assertTrue("closing the notice closes the screen", upload.isFinishing());

        CheckBox agreement = (CheckBox) upload.findViewById(R.id.tv_check);
        View submit = upload.findViewById(R.id.btn_upgrade);
        agreement.setChecked(false);
        // The submit button follows the agreement box, disabled while it is unchecked.
        assertFalse(submit.isEnabled());
        agreement.setChecked(true);
        assertTrue(submit.isEnabled());
        submit.performClick();
        // Even with the agreement checked, submitting without a user shows the sign-in notice
        // again.
        assertNotNull(StartScreen.find(latestDialog(), "Please sign in to upload a video wallpaper"));
        assertNull("nothing is mailed", StartScreen.lastStarted());
    }
}
