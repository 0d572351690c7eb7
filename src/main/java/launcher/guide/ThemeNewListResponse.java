package launcher.guide;

import com.elbelix.customize.requests.bean.ThemeBean;

import java.util.List;

/**
 * A page of a versioned theme list (/theme/new, /theme/search and the hot list): the themes, the
 * version later pages are asked with, and whether it is the last page.
 */
public class ThemeNewListResponse {
    private List<ThemeBean> themeNewVoList;
    private int version;
    private boolean end;

    public List<ThemeBean> getThemeNewVoList() {
        return themeNewVoList;
    }

    public int getVersion() {
        return version;
    }

    public boolean isEnd() {
        return end;
    }
}
