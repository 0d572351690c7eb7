/*
 * Gates the scene notification on a feature switch, the memory rate and a stored timestamp, and
 * records the time whenever it posts.
 */
package launcher.guide;

import android.content.Context;

/**
 * Shows the clean scene notification once the memory rate reaches the configured ratio
 * and the configured interval since the last notification has passed.
 */
public class SceneNotifyChecker {
    public static void notifySceneIfNeeded(Context context) {
        if (!AdConfig.isSceneNotifyEnabled()) {
            return;
        }
        long lastNotifyTime = GuidePrefs.getLong("clean_scene_sp",
                context, "key_last_notify_scene_load_ad_time", 0L);
        long intervalMs = AdConfig.getIntervalMs();
        long cacheMs = AdConfig.getCacheMs();
        // On the first run the stored time is set ahead so that the cache check passes only after
        // the interval. With an interval of 3,600,000 ms and a cache of 600,000 ms at time T, the
        // stored value is T + 3,000,000, and the check passes from T + 3,600,000.
        if (lastNotifyTime == 0L && intervalMs > 0) {
            GuidePrefs.putLong("clean_scene_sp", context,
                    "key_last_notify_scene_load_ad_time",
                    System.currentTimeMillis() + intervalMs - cacheMs);
            return;
        }
        if (BoostManager.getInstance().getRate() >= AdConfig.getRatio()
                && System.currentTimeMillis() - lastNotifyTime >= cacheMs) {
            notifySceneNow(context);
        }
    }

    public static void notifySceneNow(Context context) {
        if (!DeviceUtils.canNotify(context)) {
            return;
        }
        // The time is stored before posting, and only when notifications are allowed, so a blocked
        // attempt does not restart the wait.
        GuidePrefs.putLong("clean_scene_sp", context,
                "key_last_notify_scene_load_ad_time",
                System.currentTimeMillis());
        SceneNotifier.showSceneNotification(context);
    }
}
