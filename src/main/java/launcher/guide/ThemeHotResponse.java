package launcher.guide;

import java.util.List;

/**
 * The theme store's hot page (/theme/hot): its tags, its banners and the first page of the hot
 * themes.
 */
public class ThemeHotResponse {
    private List<TagItem> themeHotTag;
    private List<BannerItem> themeHotBanner;
    private ThemeNewListResponse themeHotList;

    public List<TagItem> getThemeHotTag() {
        return themeHotTag;
    }

    public List<BannerItem> getThemeHotBanner() {
        return themeHotBanner;
    }

    public ThemeNewListResponse getThemeHotList() {
        return themeHotList;
    }
}
