package launcher.guide;

/**
 * One cell of the search history card: a searched keyword (type 0) or the "more" cell (type 1)
 * that shows the older keywords.
 */
public class HistoryItem {
    public static final int TYPE_KEYWORD = 0;
    public static final int TYPE_MORE = 1;

    private final int type;
    private final String keyword;

    public HistoryItem(int type, String keyword) {
        this.type = type;
        this.keyword = keyword;
    }

    public int getType() {
        return type;
    }

    public String getKeyword() {
        return keyword;
    }
}
