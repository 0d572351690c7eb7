package launcher.guide;

/**
 * A banner of the theme store's hot page. Type 1 opens the theme themeId; types 2 and 3 open url
 * as a theme link.
 */
public class BannerItem {
    private int id;
    private int type;
    private String title;
    private String img;
    private int themeId;
    private String url;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public int getThemeId() {
        return themeId;
    }

    public String getUrl() {
        return url;
    }
}
