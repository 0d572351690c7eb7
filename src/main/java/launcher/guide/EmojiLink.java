/*
 * A plain label-and-URL pair. EmojiCategory keeps a list of these as its items.
 */
package launcher.guide;

public class EmojiLink {
    public String label;
    public String url;
}
