package launcher.guide;

/**
 * An item that shows a title.
 */
public interface TitledItem {
    CharSequence getTitle();
}
