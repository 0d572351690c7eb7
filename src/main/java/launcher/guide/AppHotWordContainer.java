/*
 * Wraps an app or a hot word for display, together with background and font colors and a free tag.
 * Both shown constructors leave app null, so getName falls back to the hot word's name and then to
 * an empty string.
 */
package launcher.guide;

import com.pribetix.refactor.market.modules.info.AppInfo;
import com.pribetix.refactor.market.modules.info.HotWordInfo;

public class AppHotWordContainer {
    private final AppInfo app;
    private final HotWordInfo hotWord;
    /**
     * Integer.MAX_VALUE is what the getters return when setColors was never called, so readers
     * must tell it apart from a real color.
     */
    private int bgColor = Integer.MAX_VALUE;
    private int fontColor = Integer.MAX_VALUE;
    private Object tag;

    public AppHotWordContainer() {
        app = null;
        hotWord = null;
    }

    public AppHotWordContainer(HotWordInfo hotWord) {
        this.app = null;
        this.hotWord = hotWord;
    }

    /**
     * Returns this, so the call can be chained after construction.
     */
    public AppHotWordContainer setColors(int bg, int font) {
        bgColor = bg;
        fontColor = font;
        return this;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    final public boolean hasApp() {
        return app != null;
    }

    /**
     * Never returns null: app name first, then hot word name, otherwise "".
     */
    public String getName() {
        if (app != null) {
            return app.getName();
        } else if (hotWord != null) {
            return hotWord.getName();
        } else {
            return "";
        }
    }

    public AppInfo getApp() {
        return this.app;
    }

    public HotWordInfo getHotWord() {
        return this.hotWord;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return this.tag;
    }

    @Override
    public String toString() {
        return "AppHotWordContainer{" +
                "app=" + app +
                ", hotWord=" + hotWord +
                ", bgColor=" + bgColor +
                ", fontColor=" + fontColor +
                ", tag=" + tag +
                '}';
    }

    /**
     * Fixed at 100, whatever the container holds.
     */
    public int getLimit() {
        return 100;
    }
}
