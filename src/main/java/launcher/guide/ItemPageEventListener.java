package launcher.guide;

/**
 * The page that hosts the smart screen's cards; each card holder is built with it.
 */
public interface ItemPageEventListener {
}
