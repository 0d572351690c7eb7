package launcher.guide;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.pribetix.refactor.market.AppBeautifyActivity;
import com.pribetix.refactor.market.webview.BrowserActivity;

/**
 * Carries out what the market server asks for when an app is opened from a list: its store link
 * is opened, in the Play Store for store links and in the market's browser for web pages.
 */
public final class ActionRouter {
    private static final String STORE_PACKAGE = "com.android.vending";

    private ActionRouter() {
    }

    /**
     * An app to open, with where the click came from (entry type, position, category, index).
     * A negative action is a placeholder and opens nothing.
     */
    public static class ActionRequest {
        public String packageName;
        public String name;
        public String url;
        public int action;
        public int entryType;
        public String positionType;
        public int cid;
        public int index;
        public String sentinelValue;

        public static ActionRequest create(String packageName, String name, String url, int action,
                                           int entryType, String positionType, int cid, int index) {
            ActionRequest request = new ActionRequest();
            request.packageName = packageName;
            request.name = name;
            request.url = url;
            request.action = action;
            request.entryType = entryType;
            request.positionType = positionType;
            request.cid = cid;
            request.index = index;
            return request;
        }

        /**
         * From an app entry as toRequest builds it.
         */
        public static ActionRequest create(AppMeta app, int entryType, String positionType, int cid, int index) {
            return create(app.title, app.url, app.name, app.id, entryType, positionType, cid, index);
        }
    }

    /**
     * The entry the detail screen shows for a list item: title is the package, url the app's name,
     * name its store link, path its icon, size its download count and id the server's action.
     */
    public static AppMeta toRequest(AppItem item) {
        AppMeta meta = new AppMeta();
        meta.title = item.packageName;
        meta.url = item.getTitle();
        meta.name = item.getSubtitle();
        meta.path = item.getDescription();
        meta.size = item.getTimestamp();
        meta.id = item.getVersionCode();
        meta.setRating(item.getRating());
        return meta;
    }

    /**
     * Opens the request's link; without one, the package's page in the store.
     */
    public static void handleAction(Context context, ActionRequest request) {
        if (context == null || request == null || request.action < 0) {
            return;
        }
        String link = request.url;
        if (TextUtils.isEmpty(link)) {
            if (TextUtils.isEmpty(request.packageName)) {
                return;
            }
            link = "market://details?id=" + request.packageName;
        }
        Uri uri = Uri.parse(link);
        String scheme = uri.getScheme();
        boolean storeLink = link.startsWith("market://") || link.startsWith("https://play.google.com");
        if (!storeLink && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("weburl", link);
            intent.putExtra("title", request.name);
            start(context, intent);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (storeLink) {
            intent.setPackage(STORE_PACKAGE);
        }
        try {
            start(context, intent);
        } catch (ActivityNotFoundException e) {
            BrowserFallback.openUri(context, uri, context.getString(AppResources.Strings.no_browser_installed));
        }
    }

    /**
     * Opens the personalize collection (wallpapers, themes and the like) in its own list screen.
     */
    public static void openPersonalize(Context context) {
        SearchParams env = new SearchParams(SearchParams.PageType.PLUS);
        env.loadDefaults(context);
        Bundle params = new Bundle();
        params.putSerializable("param_request_env", env);
        params.putString("param_title", context.getString(AppResources.Strings.cat_name_wallpaper));
        Intent intent = new Intent(context, AppBeautifyActivity.class);
        intent.putExtra("params", params);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
