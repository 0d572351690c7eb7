package launcher.guide;

/**
 * Base of the news feed's items: the fields every item has. The kinds of item extend it.
 */
public class FeedItem {
    protected long id;
    protected int type;
    protected String source;
    protected String stats_ext_info;
    protected String durl;
    protected int absPosition;
    protected int show;
    protected Statistics statistics;
    private boolean tops;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    public String getStats_ext_info() {
        return stats_ext_info;
    }

    /**
     * The detail page's URL.
     */
    public String getDurl() {
        return durl;
    }

    public int getAbsPosition() {
        return absPosition;
    }

    /**
     * The layout the item is shown in: 11 to 14 news, 21 to 24 photos, 25 video.
     */
    public int getShow() {
        return show;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    /**
     * Type 2 items are the feed's AdArticles, shown and shared as videos (type 1 is news, 5 photos).
     */
    public static boolean isVideoResType(int type) {
        return type == 2;
    }

    public boolean isTops() {
        return tops;
    }

    public void setTops(boolean tops) {
        this.tops = tops;
    }
}
