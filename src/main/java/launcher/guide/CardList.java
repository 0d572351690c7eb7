package launcher.guide;

/**
 * The smart screen's list of cards, filled in display order: each card is a holder class and
 * then the item it shows.
 */
public interface CardList {
    void addHolder(Class<? extends CardHolder> holderClass);

    void addLoader(CardItem item);
}
