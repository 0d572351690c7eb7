package launcher.guide;

/**
 * One card's data. getHolderClass names the CardHolder that shows it.
 */
public abstract class CardItem {

    public abstract Class<? extends CardHolder> getHolderClass();
}
