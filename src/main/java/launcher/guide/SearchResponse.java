package launcher.guide;

import com.pribetix.refactor.market.modules.info.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps a market search found (s). An answer without an app list gives an empty list.
 */
public class SearchResponse {
    private List<AppInfo> apps = new ArrayList<>();

    public List<AppInfo> getApps() {
        return apps;
    }
}
