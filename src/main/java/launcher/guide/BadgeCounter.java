package launcher.guide;

/**
 * One badge on an icon: its kind (20 a count, 21 and 40 unread, 41 downloading, 42 no entrance,
 * 50 newly installed), the corner it sits at (an index into ChessViewContext.cornerPoints) and,
 * for a count badge, the number shown.
 */
public class BadgeCounter {
    private final int type;
    private final int index;
    private final int count;

    public BadgeCounter(int type, int index, int count) {
        this.type = type;
        this.index = index;
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public int getCount() {
        return count;
    }

    /**
     * A count badge with nothing to count is not drawn.
     */
    public boolean isValid() {
        return type != 20 || count > 0;
    }
}
