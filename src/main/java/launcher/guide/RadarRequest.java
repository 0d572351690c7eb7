package launcher.guide;

import java.util.HashMap;
import java.util.Map;

/**
 * A discovery request: its url, query parameters and the source (server) to ask.
 */
public class RadarRequest {
    public final String url;
    public int sourceIndex;
    private final Map<String, String> params = new HashMap<>();

    public RadarRequest(String url) {
        this.url = url;
    }

    public void setParams(Map<String, String> params) {
        this.params.clear();
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public Map<String, String> getParams() {
        return params;
    }
}
