package launcher.guide;

/**
 * A feed item's counters, as the feed server sends them.
 */
public class Statistics {
    int view_count;

    public int getView_count() {
        return view_count;
    }
}
