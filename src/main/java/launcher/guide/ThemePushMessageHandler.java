/*
 * Dispatches push notifications by type. Type 1000 goes to the theme notifier, 5000 to the emoji
 * notifier, and any other type is ignored. It always returns false, so no message is reported as
 * intercepted.
 */
package launcher.guide;

import android.content.Context;

public class ThemePushMessageHandler extends PushHandler {
    @Override
    public boolean handleMessage(NotificationItem data, Context context) {
        boolean intercept = false;
        switch (data.getType()) {
            case 1000:
                ThemePushNotifier.notifyTheme(data, context);
                break;
            case 5000:
                EmojiNotifier.showNotification(data, context);
                break;
            default:
                break;
        }
        return intercept;
    }
}
