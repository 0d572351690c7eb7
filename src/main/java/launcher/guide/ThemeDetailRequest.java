/*
 * Gathers the query parameters of a theme detail request into a string map that is ready to send.
 */
package launcher.guide;

import java.util.HashMap;
import java.util.Map;

/**
 * A theme's detail: the theme id, the screen density, and offset and limit of its recommended
 * themes.
 */
public class ThemeDetailRequest {
    private int id;
    private int dpi;
    private String offset;
    private String limit;

    public void setId(int id) {
        this.id = id;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    Map<String, String> toParams() {
        Map<String, String> params = new HashMap<>();
        // id and dpi are always sent, as "0" when they were never set.
        params.put("id", String.valueOf(id));
        params.put("dpi", String.valueOf(dpi));
        // offset and limit are sent only when set, so leaving them out lets the server use its own
        // defaults.
        if (offset != null) {
            params.put("offset", offset);
        }
        if (limit != null) {
            params.put("limit", limit);
        }
        return params;
    }
}
