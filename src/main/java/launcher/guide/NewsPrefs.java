/*
 * Wraps the "launcher_news_sp" preference file for the news screen. It stores the category-tag
 * guide flag and the selected news category ids, news category names and video category ids. Each
 * category key has the caller's country-and-language string appended, so every locale keeps its
 * own selection. Getters return "" when nothing is stored.
 */
package launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class NewsPrefs {
    private static final String NEWS_GUIDE_SHOWN = "sp_key_smart_screen_news_tag_guide";
    /**
     * Used as a prefix: the stored key is this constant followed by the countryLang argument.
     */
    private static final String NEWS_CATEGORY_ID = "sp_key_smart_screen_news_select_category_id";
    private static final String NEWS_CATEGORY_NAME = "sp_key_smart_screen_news_select_category_name";
    private static final String VIDEO_CATEGORY_ID = "sp_key_smart_screen_videos_select_category_id";

    public static void clearGuideShown(Context context) {
        PrefUtils.setBoolean(context, "launcher_news_sp", NEWS_GUIDE_SHOWN, false);
    }

    public static boolean isGuideShown(Context context) {
        // The default of true means the guide counts as pending until clearGuideShown has written
        // false.
        return PrefUtils.getBoolean(context, "launcher_news_sp", NEWS_GUIDE_SHOWN, true);
    }

    public static void saveModuleId(Context context, int moduleId) {
        // The module id is stored through LocaleConfig, not in this preference file.
        LocaleConfig.setModuleId(context, moduleId);
    }

    public static void saveNewsCategoryId(Context context, String countryLang, String newsCategoryId) {
        PrefUtils.setString(context, "launcher_news_sp", NEWS_CATEGORY_ID + countryLang, newsCategoryId);
    }

    public static String getNewsCategoryId(Context context, String countryLang) {
        return PrefUtils.getString(context, "launcher_news_sp", NEWS_CATEGORY_ID + countryLang, "");
    }

    public static void saveNewsCategoryName(Context context, String countryLang, String newsCategoryName) {
        PrefUtils.setString(context, "launcher_news_sp", NEWS_CATEGORY_NAME + countryLang, newsCategoryName);
    }

    public static String getNewsCategoryName(Context context, String countryLang) {
        return PrefUtils.getString(context, "launcher_news_sp", NEWS_CATEGORY_NAME + countryLang, "");
    }

    public static String getVideoCategoryId(Context context, String countryLang) {
        return PrefUtils.getString(context, "launcher_news_sp", VIDEO_CATEGORY_ID + countryLang, "");
    }

    public static void saveVideoCategoryId(Context context, String countryLang, String newsCategoryId) {
        PrefUtils.setString(context, "launcher_news_sp", VIDEO_CATEGORY_ID + countryLang, newsCategoryId);
    }

    public static void showGuideOnView(FeedItem feedItems, Activity activity, View anchor) {
        // Delegates to CategoryGuideHelper and always passes 0 as the last argument.
        CategoryGuideHelper.show(feedItems, activity, anchor, 0);
    }
}
