/*
 * Marks and unmarks a list item as highlighted.
 */
package launcher.guide;

public interface ItemHighlighter {
    void highlight();
    void clearHighlight();
}
