/*
 * Enumerates the feature areas a deep link can address. It maps each path segment back to its
 * constant and builds outgoing links for a module under a shared base URI made of the custom
 * scheme, authority launcher and version segment v2.
 */
package launcher.guide;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public enum DeepLinkModule {
    LAUNCHER("launcher"),
    SETTINGS("settings"),
    NEWS("news"),
    SEARCH("search"),
    THEME("theme"),
    MARKET("market"),
    NOTIFICATION("notification"),
    BOOSTER("booster"),
    COOLER("cooler"),
    RUBBISH("rubbish"),
    BATTERY("battery"),
    DISCOVERY("discovery"),
    APPLOCK("applock"),
    EMOJI("emoji");

    /**
     * Filled once in the static block below. Each constant's path is a key.
     */
    private static final Map<String, DeepLinkModule> byValue = new HashMap<>();
    private static final Uri baseUri = new Uri.Builder()
            .scheme("xapus")
            .authority("launcher")
            .path("v2")
            .build();

    static {
        for (DeepLinkModule map : values()) {
            byValue.put(map.path, map);
        }
    }

    final String path;

    DeepLinkModule(String path) {
        this.path = path;
    }

    static DeepLinkModule fromPath(String value) {
        return byValue.get(value);
    }

    /**
     * Appends the action segment, then this module's segment, then a from query parameter, then
     * each entry of params in map iteration order. For example, VIEW on SETTINGS with from home
     * and no params gives the base URI followed by /view/settings?from=home.
     */
    Uri buildUri(DeepLinkAction action, String from, Map<String, String> params) {
        Uri.Builder builder = baseUri.buildUpon()
                .appendPath(action.value)
                .appendPath(path)
                .appendQueryParameter("from", from);
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }
}
