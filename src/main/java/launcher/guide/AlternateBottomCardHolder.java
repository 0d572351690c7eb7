package launcher.guide;

/**
 * The key of the bottom card's other form; the card factory shows it as a BottomCardHolder.
 */
public abstract class AlternateBottomCardHolder extends CardHolder {
}
