package launcher.guide;

/**
 * Makes the holder of a card from its holder class; null for a class it has no holder for.
 */
public interface CardHolderFactory {
    CardHolder createHolder(Class<? extends CardHolder> holderType);
}
