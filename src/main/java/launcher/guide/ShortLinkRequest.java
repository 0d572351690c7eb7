/*
 * Describes the short link request: the app name and the URL become form parameters s and l, sent
 * to a fixed server URL.
 */
package launcher.guide;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ShortLinkRequest extends NetRequest {

    private String url;
    private String appName;

    /**
     * Returns null instead of a request when either value is null or empty, so callers must check
     * for null.
     */
    protected static ShortLinkRequest create(String appName, String url) {
        if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(url)) {
            return null;
        }
        return new ShortLinkRequest(appName, url);
    }

    private ShortLinkRequest(String appName, String url) {
        this.appName = appName;
        this.url = url;
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> map = new HashMap<>();
        map.put("s", this.appName);
        map.put("l", this.url);
        return map;
    }

    @Override
    public String getModuleName() {
        return "short link";
    }

    @Override
    public String getServerUrl() {
        return "http://shortlink.example/make";
    }

}
