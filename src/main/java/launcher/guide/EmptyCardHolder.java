package launcher.guide;

/**
 * The key of a card that shows nothing; the card factory makes no holder for it.
 */
public abstract class EmptyCardHolder extends CardHolder {
}
