/*
 * Turns a list JSON reply into an AppListBundle that holds only the category apps. When a
 * DataManager is given, each app is marked installed if the mapper reports a launchable app for
 * its package. Banners, subjects and the session id are not read here.
 */
package launcher.guide;

import java.util.ArrayList;

import org.json.JSONObject;

final class ListResponseParser implements ParsedRequest.Parser<JSONObject, AppListBundle> {
    private final DataManager mapper;

    ListResponseParser(DataManager mapper) {
        this.mapper = mapper;
    }

    @Override
    public AppListBundle parse(JSONObject responseData) throws Exception {
        AppListBundle bundle = new AppListBundle();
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
