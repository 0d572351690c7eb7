package launcher.guide;

import java.util.HashMap;
import java.util.Map;

/**
 * The paging of a theme or wallpaper list: the list version to page on (0 for the newest), the
 * screen density, and offset and limit.
 */
public class HotListRequest {
    private int version;
    private int dpi;
    private String offset;
    private String limit;

    public void setVersion(int version) {
        this.version = version;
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
        params.put("version", String.valueOf(version));
        params.put("dpi", String.valueOf(dpi));
        if (offset != null) {
            params.put("offset", offset);
        }
        if (limit != null) {
            params.put("limit", limit);
        }
        return params;
    }
}
