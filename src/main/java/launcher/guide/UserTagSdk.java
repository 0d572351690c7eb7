package launcher.guide;

import android.content.Context;

/**
 * Stand-in for the ad user-tag SDK. No ad SDK is present, so no tags are ever fetched and the
 * callback is never told of an update.
 */
public class UserTagSdk {
    private static Config config;
    private static UserTagCallback callback;

    public static void init(Context context, Config tagConfig, UserTagCallback tagCallback) {
        config = tagConfig;
        callback = tagCallback;
    }

    /**
     * The app's answers for the tag updates: the broadcast action of an update and the user's
     * active days.
     */
    public abstract static class Config {
        public abstract String getUpdateAction();

        public abstract String getActiveDays();
    }
}
