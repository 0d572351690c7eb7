package launcher.guide;

import android.app.Activity;
import android.content.Intent;

import com.elbelix.customize.activity.ThemeDetailActivity;
import com.elbelix.customize.requests.bean.ThemeBean;

/**
 * Handles what the theme store's main screen was opened for, besides its tab ("to"): the pushed
 * theme and wallpaper notifications say so in "extra_from".
 */
public class IntentHelper {

    /**
     * 207/208 come from a theme notification and 126/127/133 from a wallpaper one; their click is
     * counted. A 208 notification names one theme by id in "extra_position", whose detail opens
     * over the main screen (the detail loads the theme by its id, as a banner's does).
     */
    public static void handle(Activity activity, Intent intent) {
        if (activity == null || intent == null) {
            return;
        }
        int from = intent.getIntExtra("extra_from", 0);
        switch (from) {
            case 207:
            case 208: {
                NotificationStats.logEvent("notification_click", "theme_notification", "new_white_button_style");
                int themeId = intent.getIntExtra("extra_position", 0);
                if (from == 208 && themeId > 0) {
                    ThemeBean bean = new ThemeBean();
                    bean.setId(themeId);
                    ThemeDetailActivity.start(activity, bean, 6, themeId);
                }
                break;
            }
            case 126:
            case 127:
            case 133:
                NotificationStats.logEvent("notification_click", "wallpaper_notification", "new_white_button_style");
                break;
            default:
                break;
        }
    }
}
