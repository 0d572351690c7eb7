/*
 * Maps each deep-link module and path pair to the Activity that handles it, with an optional fixed
 * query that selects a mode inside that Activity. A route works in two directions: buildUri and
 * navigate turn it into a VIEW URI for DeepLinkRouter, while bindIntent points an incoming Intent
 * at the Activity and copies the fixed query values into extras. The constructor parses the fixed
 * query once into queryParams, and both directions read it from there.
 */
package launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanvavik.discovery.pub.HolographSceneActivity;
import com.taldario.lib.emoji.EmojiActivity;
import com.velsania.incubator.news.home.activity.HomeActivity;
import com.bellara.project_xal.launcher.applock.activity.AppLockPasswordActivity;
import com.bellara.project_xal.launcher.settings.XalSystemUpdateActivity;
import com.bellara.project_xal.launcher.settings.feedback.FeedbackActivity;
import com.bellara.project_xal.launcher.settings.main.XalSettingsActivity;
import com.lib.cpucool.ui.CpuTempDetectorActivity;

import java.util.HashMap;
import java.util.Map;

import org.tercel.searchbrowser.SearchBrowserTabBarActivitySearch;

public enum DeepLinkRoute {
    SETTINGS_MAIN(DeepLinkModule.SETTINGS, "main", XalSettingsActivity.class),
    SETTINGS_UPDATE(DeepLinkModule.SETTINGS, "update", XalSystemUpdateActivity.class),
    SETTINGS_FEEDBACK(DeepLinkModule.SETTINGS, "feedback", FeedbackActivity.class),

    NEWS_MAIN(DeepLinkModule.NEWS, "main", HomeActivity.class),

    SEARCH_WEB(DeepLinkModule.SEARCH, "search_web", SearchBrowserTabBarActivitySearch.class),

    /**
     * THEME_MAIN carries no query, so bindIntent adds no "to" extra. The four tab routes below
     * reach the same Activity and differ only by the "to" value they add.
     */
    THEME_MAIN(DeepLinkModule.THEME, "main", com.elbelix.customize.activity.ThemeMainActivity.class),
    // 主题Tab
    THEME_THEME(DeepLinkModule.THEME, "theme", com.elbelix.customize.activity.ThemeMainActivity.class, "to=0"),
    // 壁纸Tab
    THEME_WALLPAPER(DeepLinkModule.THEME, "wallpaper", com.elbelix.customize.activity.ThemeMainActivity.class, "to=1"),
    // 动态壁纸Tab
    THEME_VIDEO(DeepLinkModule.THEME, "video", com.elbelix.customize.activity.ThemeMainActivity.class, "to=2"),
    // 我的Tab
    THEME_MINE(DeepLinkModule.THEME, "mine", com.elbelix.customize.activity.ThemeMainActivity.class, "to=3"),
    /*
        Marketplace
     */
    MARKET(DeepLinkModule.MARKET, "main", com.pribetix.refactor.market.modules.main.AppPlusMainActivity.class),

    /*
        通知管理
     */
    NOTIFICATION_CLEAN(DeepLinkModule.NOTIFICATION, "main", com.lib.notification.nc.NotificationCleanActivity.class),

    // 加速界面
    BOOSTER(DeepLinkModule.BOOSTER, "main", com.bellara.project_xal.launcher.performance.turbine.BoosterTurbineActivity.class),
    // 降温页面
    COOLER(DeepLinkModule.COOLER, "main", CpuTempDetectorActivity.class),
    // rubbish
    RUBBISH(DeepLinkModule.RUBBISH, "main", com.selritec.clear.activity.RubbishScanningActivity.class),
    // battery clean
    BATTERY(DeepLinkModule.BATTERY, "main", com.bellara.project_xal.launcher.performance.battery.BatteryOptimizationActivity.class),
    DISCOVERY(DeepLinkModule.DISCOVERY, "main", HolographSceneActivity.class),
    APPLOCK(DeepLinkModule.APPLOCK, "main", AppLockPasswordActivity.class),
    // Emoji
    EMOJI(DeepLinkModule.EMOJI, "main", EmojiActivity.class),
    /**
     * EMOJI and EMOJIDETAIL open the same Activity and are told apart only by their path segment.
     */
    EMOJIDETAIL(DeepLinkModule.EMOJI, "detail", EmojiActivity.class)
    ;

    DeepLinkModule module;
    String path;
    private Class<? extends Activity> activityClass;
    /**
     * Never null: a route without a query gets an empty map (SETTINGS_MAIN, for example), while
     * THEME_VIDEO holds {to=2}.
     */
    private Map<String, String> queryParams;

    DeepLinkRoute(DeepLinkModule module, String path, Class<? extends Activity> clazz) {
        this(module, path, clazz, null);
    }

    DeepLinkRoute(DeepLinkModule module, String path, Class<? extends Activity> clazz, String query) {
        this.module = module;
        this.path = path;
        this.activityClass = clazz;
        // Uri.parse is used here only for its query parsing, and only the query pairs of this
        // string are kept. For "to=1" the loop stores to -> "1"; if a name repeats,
        // getQueryParameter keeps its first value.
        Uri uri = Uri.parse("scheme://host/path" + (query != null ? "?" + query : ""));
        queryParams = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            this.queryParams.put(name, uri.getQueryParameter(name));
        }
    }

    public Uri buildUri(Context context, String pkgName, Map<String, String> params) {
        // params must be non-null. The route's fixed values are written after the caller's, so
        // they win on a clash: THEME_WALLPAPER called with {to=5} builds a URI with to=1.
        Map<String, String> p = new HashMap<>(params);
        for (Map.Entry<String, String> e : queryParams.entrySet()) {
            p.put(e.getKey(), e.getValue());
        }
        // The module builds the base VIEW URI with the merged query, then this route's path is
        // appended as the last segment.
        return module.buildUri(DeepLinkAction.VIEW, pkgName, p).buildUpon().appendPath(path).build();
    }

    public void navigate(Context context, String pkgName, Map<String, String> params, Bundle options) {
        Uri uri = buildUri(context, pkgName, params);
        DeepLinkRouter.openUri(context, uri, options);
    }

    public Intent bindIntent(Context ctx, Intent intent) {
        // Mutates and returns the same Intent. Its component is replaced by this route's Activity,
        // and each fixed query pair becomes a String extra.
        intent.setClass(ctx, activityClass);
        if (!queryParams.isEmpty()) {
            for (Map.Entry<String, String> e : queryParams.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        return intent;
    }
}
