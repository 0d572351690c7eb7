/*
 * Returns fixed strings: one host name and the request paths of the theme, video and wallpaper
 * endpoints. Each path starts with a slash so it can be appended straight after the host.
 */
package launcher.guide;

/**
 * Host and paths of the theme store API that ApiUrls joins into its URLs ("http://" + host +
 * path).
 */
public class UrlSuffixProvider {

    /**
     * Has no scheme and no trailing slash, so joining it with a path gives exactly one slash
     * between them.
     */
    public static String getHost() {
        return "api.themes.example";
    }

    public static String getHotListPath() {
        return "/theme/hot";
    }

    public static String getNewListPath() {
        return "/theme/new";
    }

    public static String getCategoryPath() {
        return "/theme/category";
    }

    public static String getDetailPath() {
        return "/theme/detail";
    }

    public static String getSearchPath() {
        return "/theme/search";
    }

    public static String getBannerPath() {
        return "/theme/banner";
    }

    public static String getUploadPath() {
        return "/theme/upload";
    }

    public static String getLikePath() {
        return "/theme/like";
    }

    public static String getCommentPath() {
        return "/theme/comment";
    }

    public static String getReportPath() {
        return "/theme/report";
    }

    public static String getUserPath() {
        return "/theme/user";
    }

    public static String getFeedbackPath() {
        return "/theme/feedback";
    }

    /**
     * Video lists sit under /video, not under the /theme prefix that most paths above share.
     */
    public static String getVideoListPath() {
        return "/video/list";
    }

    public static String getWallpaperHotPath() {
        return "/wallpaper/hot";
    }

    public static String getWallpaperNewPath() {
        return "/wallpaper/new";
    }

    /**
     * The singular category path and the plural categories path below are two separate endpoints.
     */
    public static String getWallpaperCategoryPath() {
        return "/wallpaper/category";
    }

    public static String getWallpaperCategoriesPath() {
        return "/wallpaper/categories";
    }
}
