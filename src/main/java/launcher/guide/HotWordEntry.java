/*
 * Holder for one hot-word text that this class only reads; toString labels it HotWordInfo.
 */
package launcher.guide;

public class HotWordEntry {
    private String text;

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "HotWordInfo{" +
                "text='" + text + '\'' +
                '}';
    }
}
