package launcher.guide;

import android.content.Context;

/**
 * Whether ads and content may be chosen for the user personally, as set on the personalized
 * recommendation screens; both on until turned off.
 */
public class PersonalizationPrefs {
    private static final String PREFS_NAME = "info_authorize_sp";
    private static final String KEY_AD = "key_personal_ad_recommendation";
    private static final String KEY_CONTENT = "key_personal_content_recommendation";

    public static boolean isAdRecommendationEnabled(Context context) {
        return PrefUtils.getBoolean(context, PREFS_NAME, KEY_AD, true);
    }

    public static void setAdRecommendationEnabled(Context context, boolean enabled) {
        PrefUtils.putBoolean(context, PREFS_NAME, KEY_AD, enabled);
    }

    public static boolean isContentRecommendationEnabled(Context context) {
        return PrefUtils.getBoolean(context, PREFS_NAME, KEY_CONTENT, true);
    }

    public static void setContentRecommendationEnabled(Context context, boolean enabled) {
        PrefUtils.putBoolean(context, PREFS_NAME, KEY_CONTENT, enabled);
    }
}
