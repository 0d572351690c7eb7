package launcher.guide;

import java.util.Comparator;

/**
 * Orders cards by their order value, the lowest first.
 */
public class CardOrderComparator implements Comparator<CardInfo> {
    @Override
    public int compare(CardInfo a, CardInfo b) {
        return Integer.compare(a.order, b.order);
    }
}
