package launcher.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bellara.xallauncher.widget.StringScrollPicker;
import com.lanvavik.emo_launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RowColumnDialogTest {

    @Test
    public void draggingThePickerAndConfirmingSavesTheGrid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RowColumnDialog dialog = new RowColumnDialog(activity);
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());

        // the grid starts at 5 rows; a slow drag two items up picks "7"
        StringScrollPicker rows = dialog.findViewById(R.id.picker_row);
        int item = rows.getHeight() / 5;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 3 * item, 0));
        for (int step = 1; step <= 10; step++) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 100, MotionEvent.ACTION_MOVE, 10,
                    3 * item - step * item / 5f, 0));
        }
        // held still before release, so the wheel settles instead of flinging
        for (int hold = 1; hold <= 5; hold++) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 + hold * 100, MotionEvent.ACTION_MOVE, 10, item, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, 10, item, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        dialog.findViewById(R.id.action_view).performClick();
        for (int i = 0; i < 50 && dialog.isShowing(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(dialog.isShowing());
        assertEquals(7, LauncherHolder.getInstance().getGridConfig().numRows);
    }
}
