package launcher.guide;

import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * The notifications the cleaner holds, oldest first, at most NotificationCleanConfig's threshold
 * of them.
 */
public class NotificationStore {
    private static final List<StatusBarNotification> notifications = new ArrayList<>();

    /**
     * A copy, so it may be read while the store changes.
     */
    public static synchronized List<StatusBarNotification> getNotifications() {
        return new ArrayList<>(notifications);
    }

    /**
     * A notification posted again under the same key replaces the stored one.
     */
    public static synchronized void add(StatusBarNotification notification) {
        remove(notification.getKey());
        notifications.add(notification);
        int max = NotificationCleanConfig.getInstance().getThreshold();
        while (notifications.size() > Math.max(max, 0)) {
            notifications.remove(0);
        }
    }

    public static synchronized void remove(String key) {
        for (int i = notifications.size() - 1; i >= 0; i--) {
            if (notifications.get(i).getKey().equals(key)) {
                notifications.remove(i);
            }
        }
    }
}
