package launcher.guide;

import com.elbelix.customize.requests.bean.ThemeBean;

import java.util.List;

/**
 * A theme's detail (/theme/detail): the theme itself and the themes recommended with it.
 */
public class ThemeDetail {
    private ThemeBean themeDetailInfo;
    private List<ThemeBean> themeDetailRecommend;

    public ThemeBean getThemeDetailInfo() {
        return themeDetailInfo;
    }

    public List<ThemeBean> getThemeDetailRecommend() {
        return themeDetailRecommend;
    }
}
