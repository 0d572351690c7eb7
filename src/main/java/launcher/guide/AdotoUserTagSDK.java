package launcher.guide;

/**
 * Stand-in for the Adoto ad user-tag SDK. No ad SDK is present, so the user has no tags: every
 * lookup gives the caller's default.
 */
public class AdotoUserTagSDK {
    public static final String ACTION_UPDATE_TAG_ADOTO_USER_TAG = "com.lanvavik.emo_launcher.action.UPDATE_ADOTO_USER_TAG";

    public static String getUserTagInfo(String key, String defaultValue) {
        return defaultValue;
    }
}
