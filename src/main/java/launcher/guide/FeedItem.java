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

    public boolean isTops() {
        return tops;
    }

    public void setTops(boolean tops) {
        this.tops = tops;
    }
}
