/*
 * Parses an app-list response into an AppListBundle. The "List" array becomes apps and the
 * "banner" array becomes updates, and each app gets an installed flag from the DataManager when
 * one was given. Banners are not checked for installation.
 */
package launcher.guide;

import java.util.ArrayList;

import org.json.JSONObject;

final class AppListParser implements ParsedRequest.Parser<JSONObject, AppListBundle> {
    private final DataManager config;

    AppListParser(final DataManager config) {
        this.config = config;
    }

    @Override
    public AppListBundle parse(final JSONObject json) throws Exception {
        final AppListBundle bundle = new AppListBundle();
        final ArrayList<AppItem> appList = AppJsonParser.parseAppList(json);
        final ArrayList<AppItem> banners = AppJsonParser.parseBanners(json);
        for (int i = 0, count = appList.size(); i < count; i++) {
            AppItem app = appList.get(i);
            // With a null DataManager, the installed flag keeps whatever value the item was
            // created with.
            if (config != null) {
                boolean installed = config.hasLaunchableApp(app.packageName);
                app.setInstalled(installed);
            }

        }
        bundle.updates = banners;
        bundle.apps = appList;
        return bundle;
    }

}
