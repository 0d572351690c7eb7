/*
 * Builds and posts a one-off cleanup notification in one of two styles. A service PendingIntent
 * aimed at LauncherService with the float-boost action is built first, together with
 * style-specific texts, icons and position flags, and the notification id 359 is reused as its
 * request code. Style 1 posts a progress notification driven by BoostManager's start reading,
 * current reading and rate. The other style posts a plain notification with a title and summary.
 */
package launcher.guide;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.service.LauncherService;

class SceneNotifier {
    /**
     * Two position-flag values, one per style; each branch replaces the default flags first put on
     * the intent with one of these.
     */
    private static final int positionFlagFirst = BitFlagUtils.addFlag(8, 4);
    private static final int positionFlagSecond = BitFlagUtils.addFlag(16, 4);

    static void showSceneNotification(Context context) {
        if (context == null) {
            return;
        }
        String secondTitle, secondSummary, first;
        int marker = 0;
        int mixFlag = 0;
        int r;
        PendingIntent mainIntent;
        {
            Intent intent = new Intent(context, LauncherService.class);
            intent.setAction("action.float.boost.toast");
            intent.putExtra("float_booster_position_flags", CardBanner.DEFAULT_FLAGS);
            // Picks one of two notification styles based on the current time
            r = (int) (System.currentTimeMillis() % 2);
            if (r == 1) {
                first = context.getResources().getString(R.string.notify_scene_clean_action);
                intent.putExtra("float_booster_position_flags", positionFlagFirst);
                secondTitle = context.getResources().getString(R.string.custom_marked_notify_scene_booster_title);
                secondSummary = context.getResources().getString(R.string.notify_scene_clean_summary);
                mixFlag = R.drawable.scene_notify_icon_clean_custom;
                marker = R.drawable.scene_notify_icon_clean_mixed_1;
            } else {
                secondTitle = context.getResources().getString(R.string.notify_scene_clean_title);
                secondSummary = context.getResources().getString(R.string.notify_scene_clean_summary);
                first = context.getResources().getString(R.string.switcher_clean_notify);
                intent.putExtra("float_booster_position_flags", positionFlagSecond);
                mixFlag = R.drawable.scene_notify_icon_danger;
                marker = R.drawable.scene_notify_icon_clean_mixed_2;
            }
            // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code and
            // intent, so the extras written by the chosen branch are the ones delivered.
            mainIntent = PendingIntent.getService(context, 359, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }

        // Reuses the r from the style choice above, so the texts and icons always match the
        // posting method.
        if (r == 1) {
            long preValue = BoostManager.getInstance().getStartReading();
            long currentValue = BoostManager.getInstance().getCurrentReading();
            // Difference between the start and current readings; for example, a start of 800 and a
            // current of 600 give 200.
            long update = preValue - currentValue;
            // The rate is scaled to a percentage and truncated: a rate of 0.734 shows as "73"
            // followed by "%".
            NotificationHelper.showCleanProgressNotification(
                    359, // id
                    mixFlag, // logo
                    String.valueOf((int) (BoostManager.getInstance().getRate() * 100f)), // progress text
                    "%",
                    secondTitle, // title
                    marker, // icon
                    first, // button text
                    mainIntent, // content intent
                    preValue,
                    update,
                    1
            );
        } else {
            NotificationHelper.showCleanNotification(
                    359, // id
                    mixFlag, // logo
                    secondTitle, // title
                    secondSummary, // summary
                    first, // button text
                    secondTitle,
                    marker, // icon
                    mainIntent, // content intent
                    true,
                    4);
        }
    }
}
