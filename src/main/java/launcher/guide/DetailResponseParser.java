/*
 * Turns a detail JSON reply into an AppListBundle: banners go to updates, subjects to attributes,
 * the session id to name, and category entries to apps. When a DataManager is given, each app is
 * marked installed if the mapper reports a launchable app for its package. With a null mapper the
 * installed flag is left untouched.
 */
package launcher.guide;

import java.util.ArrayList;

import org.json.JSONObject;

final class DetailResponseParser implements ParsedRequest.Parser<JSONObject, AppListBundle> {
    private final DataManager mapper;

    DetailResponseParser(DataManager mapper) {
        this.mapper = mapper;
    }

    @Override
    public AppListBundle parse(JSONObject responseData) throws Exception {
        AppListBundle bundle = new AppListBundle();
        bundle.updates = AppJsonParser.parseBanners(responseData);
        bundle.attributes = AppJsonParser.parseSubjects(responseData);
        bundle.name = AppJsonParser.parseSessionId(responseData);
        final ArrayList<AppItem> apps = AppJsonParser.parseCategories(responseData);
        final int size = apps.size();
        for (int i = 0; i < size; i++) {
            AppItem appItem = apps.get(i);
            if (mapper != null) {
                // 设置 是否已安装
                appItem.setInstalled(mapper.hasLaunchableApp(appItem.packageName));
            }
        }
        bundle.apps = apps;
        return bundle;
    }
}
