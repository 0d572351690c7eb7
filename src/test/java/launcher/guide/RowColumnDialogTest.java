/*
 * Installs six apps, accepts the guide and opens the home screen, then pauses and stops it as
 * settings comes to the front. In settings, "Desktop layout" opens RowColumnDialog. The test drags
 * its row wheel from 5 to 7 with synthetic touch events, confirms, and waits until the dialog
 * closes. It then checks that the grid config holds 7 rows. Finally it resumes the original
 * controller and expects a different home screen instance whose first page fits its icons in seven
 * rows.
 */
package launcher.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bellara.project_xal.launcher.LauncherActivity;
import com.bellara.project_xal.launcher.settings.launcher.XalLauncherSettingsActivity;
import com.bellara.xallauncher.Launcher;
import com.bellara.xallauncher.widget.StringScrollPicker;
import com.lanvavik.emo_launcher.R;
import com.lanvavik.emo_launcher.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RowColumnDialogTest {

    @Test
    public void aGridPickedInSettingsRemakesTheOpenHomeScreenWithIt() throws Exception {
        String[] apps = {"Otter", "Puffin", "Quail", "Raven", "Stoat", "Tern"};
        for (String app : apps) {
            StartScreen.install("org.sample." + app.toLowerCase(), app);
        }
        StartScreen.agreeInGuide();
        ActivityController<LauncherActivity> home = Robolectric.buildActivity(LauncherActivity.class).setup();
        StartScreen.idle();
        Activity first = home.get();
        // Pausing and stopping leaves the home screen in the background, where the grid change has
        // to remake it.
        home.pause().stop();

        Activity settings = Robolectric.buildActivity(XalLauncherSettingsActivity.class).setup().get();
        StartScreen.find(settings.getWindow().getDecorView(), "Desktop layout").performClick();
        RowColumnDialog dialog = (RowColumnDialog) ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // No window lays out the dialog here, so its decor is measured at 720 px wide and up to
        // 1280 tall and laid out by hand; otherwise the picker's height would be 0.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());

        // the grid starts at 5 rows; a slow drag two items up picks "7"
        StringScrollPicker rows = dialog.findViewById(R.id.picker_row);
        // One item is taken as a fifth of the picker's height; the touch starts at y = 3 × item.
        int item = rows.getHeight() / 5;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 3 * item, 0));
        // Ten moves 100 ms apart each go up item/5, two items in all, so the last one is at y =
        // item.
        for (int step = 1; step <= 10; step++) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 100, MotionEvent.ACTION_MOVE, 10,
                    3 * item - step * item / 5f, 0));
        }
        // held still before release, so the wheel settles instead of flinging
        for (int hold = 1; hold <= 5; hold++) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 + hold * 100, MotionEvent.ACTION_MOVE, 10, item, 0));
        }
        // The release comes at the same y as the held moves, 1600 ms after the down event.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, 10, item, 0));
        // One second of looper time lets the wheel settle so the picked value is final before
        // confirming.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        dialog.findViewById(R.id.action_view).performClick();
        // Each round sleeps 20 ms of real time and drains the main looper, for up to 50 rounds or
        // about one second, before the dialog must be gone.
        for (int i = 0; i < 50 && dialog.isShowing(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
        assertEquals(7, LauncherHolder.getInstance().getGridConfig().numRows);

        // the home screen was made again for the new grid; the user comes back to it
        StartScreen.idle();
        settings.finish();
        // Restart, start and resume run on the same controller the home screen came from; the
        // assertions below expect get() to return a new activity.
        Launcher again = home.restart().start().resume().get();
        StartScreen.idle();
        assertNotSame(first, again);
        assertFalse(again.isFinishing());
        View decor = again.getWindow().getDecorView();
        // Measured and laid out at 720 by 1280 so the page and icon heights are real numbers.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        View page = again.getWorkspace().getPageAt(again.getWorkspace().getPageIndexForScreenId(0));
        // The last installed app, "Tern", is looked up to get one icon on the first page.
        View icon = StartScreen.find(page, apps[apps.length - 1]);
        assertNotNull("the page shows its icons", icon);
        // Usable page height divided by one icon's height counts the rows; integer division drops
        // a row that only partly fits.
        assertEquals("the page has seven rows", 7,
                (page.getHeight() - page.getPaddingTop() - page.getPaddingBottom()) / icon.getHeight());
    }
}
