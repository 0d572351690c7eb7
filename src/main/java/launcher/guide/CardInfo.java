package launcher.guide;

/**
 * A card of the smart screen as CardStore keeps it: its name (e.g. "recent_card"), its type (2
 * news, 3 tools, 4 new apps, 7 recently used apps, 0 the bottom card "more card"), its place
 * in the order and its state (1 shown, 0 hidden).
 */
public class CardInfo {
    public String name;
    public int type;
    public int order;
    public int state;

    public CardInfo(String name, int type, int order, int state) {
        this.name = name;
        this.type = type;
        this.order = order;
        this.state = state;
    }
}
