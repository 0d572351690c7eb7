package launcher.guide;

/**
 * A search card that a launcher host may put on the launcher's pages; this launcher's host has
 * none.
 */
public interface SearchCardModule {
}
