package launcher.guide;

/**
 * One row of the language list: a language tag such as "en" or "zh-rCN", its display name, whether
 * it is checked and its sort order (higher first).
 */
public class LanguageItem {
    public boolean checked;
    public String tag;
    public String name;
    public int order;

    public LanguageItem(boolean checked, String tag, String name, int order) {
        this.checked = checked;
        this.tag = tag;
        this.name = name;
        this.order = order;
    }
}
