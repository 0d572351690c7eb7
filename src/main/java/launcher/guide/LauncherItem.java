package launcher.guide;

/**
 * An item placed in the launcher: its type, where it sits (container, screen, cell) and how many
 * cells it spans, and its title.
 */
@SuppressWarnings("rawtypes")
public class LauncherItem<TContentItem extends BaseChessItem, TItemListener extends ChessItemListener>
        extends BaseChessItem<TContentItem, TItemListener> {
    public long id = -1;
    public int itemType;
    public int subType;
    public long container = -1;
    public long screenId = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public int minSpanX = 1;
    public int minSpanY = 1;
    private CharSequence title;

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }
}
