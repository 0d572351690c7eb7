/*
 * Turns an incoming intent's data URI into a DeepLinkObject and accepts two shapes. One is the
 * custom scheme with a versioned path of action, module and target. The other is a web form on one
 * fixed host that carries an extra leading segment and supports only the view action. Query
 * parameters are copied into a map, and the handler chosen by the factory makes the final
 * decision, returning null for a route it does not know.
 */
package launcher.guide;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@TargetApi(18)
public class DeepLinkParser {
    private DeepLinkHandlerFactory handlerFactory = new DeepLinkHandlerFactory();

    /**
     * Returns null when any check fails: wrong scheme or authority, too few segments, a version
     * other than v2, or an unknown action or module. Segments beyond the required count are
     * ignored.
     */
    DeepLinkObject parseDeepLink(Context context, Intent intent) {
        Uri uri = intent.getData();
        String scheme = uri.getScheme();
        if (TextUtils.equals(scheme, "xapus")) {
            if (TextUtils.equals(uri.getAuthority(), "launcher")) {
                List<String> segments = uri.getPathSegments();
                int count = segments.size();
                // Needs four segments: version, action, module and target. For example,
                // /v2/view/settings/main yields action VIEW, module SETTINGS and target main.
                if (count >= 4) {
                    String version = segments.get(0);
                    if (TextUtils.equals(version, "v2")) {
                        String actionStr = segments.get(1);
                        DeepLinkAction action = DeepLinkAction.fromValue(actionStr);
                        if (action != null) {
                            String moduleStr = segments.get(2);
                            DeepLinkModule module = DeepLinkModule.fromPath(moduleStr);
                            if (module != null) {
                                String target = segments.get(3);
                                // Each query name maps to the first value getQueryParameter
                                // returns, so a repeated name keeps only its first occurrence.
                                Map<String, String> params = new HashMap<>();
                                Set<String> paramNames = uri.getQueryParameterNames();
                                for (String name : paramNames) {
                                    params.put(name, uri.getQueryParameter(name));
                                }
                                return createDeepLinkObject(context, action, module, target, params, intent);
                            }
                        }
                    }
                }
            }
        } else if (TextUtils.equals(scheme, "https") || TextUtils.equals(scheme, "http")) {
            if (TextUtils.equals(uri.getAuthority(), "link.lanvavik.com")) {
                List<String> segments = uri.getPathSegments();
                int count = segments.size();
                // Needs five segments because the web path starts with a launcher segment before
                // the version, as in /launcher/v2/view/news/list.
                if (count >= 5) {
                    String type = segments.get(0);
                    if (TextUtils.equals(type, "launcher")) {
                        String version = segments.get(1);
                        if (TextUtils.equals(version, "v2")) {
                            String action = segments.get(2);
                            // Only view is honored here. A share or set_state web link falls
                            // through to null.
                            if (TextUtils.equals(action, DeepLinkAction.VIEW.value)) {
                                String moduleStr = segments.get(3);
                                DeepLinkModule module = DeepLinkModule.fromPath(moduleStr);
                                if (module != null) {
                                    String target = segments.get(4);
                                    Map<String, String> params = new HashMap<>();
                                    Set<String> paramNames = uri.getQueryParameterNames();
                                    for (String name : paramNames) {
                                        params.put(name, uri.getQueryParameter(name));
                                    }
                                    return createDeepLinkObject(context, DeepLinkAction.VIEW, module, target, params, intent);
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    private DeepLinkObject createDeepLinkObject(Context context, DeepLinkAction action,
                                                DeepLinkModule module, String target,
                                                Map<String, String> params, Intent intent) {
        // The handler both validates the route and builds the object, so a null from it means the
        // module and target name no known page.
        DeepLinkHandler handler = handlerFactory.createHandler(action, module);
        return handler.resolveDeepLink(context, action, module, target, params, intent);
    }
}
