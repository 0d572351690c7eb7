package launcher.guide;

/**
 * Base of the smart screen's card holders; a CardItem names the holder class that shows it.
 */
public abstract class CardHolder {
}
