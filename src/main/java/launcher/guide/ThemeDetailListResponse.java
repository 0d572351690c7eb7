package launcher.guide;

import com.elbelix.customize.requests.bean.ThemeBean;

import java.util.List;

/**
 * A page of a category's themes (/theme/category) and whether it is the last page.
 */
public class ThemeDetailListResponse {
    private List<ThemeBean> themeDetailsList;
    private boolean end;

    public List<ThemeBean> getThemeDetailsList() {
        return themeDetailsList;
    }

    public boolean isEnd() {
        return end;
    }
}
