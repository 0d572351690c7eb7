/*
 * A package bean that owns a list of child beans. The list is created in the constructor and kept
 * for the object's life: setChildren replaces its contents rather than the list itself, and
 * findChildById searches it by emoji id.
 */
package launcher.guide;

import java.util.ArrayList;
import java.util.List;

public class EmojiBeanGroup extends EmojiBean {

    public List<EmojiBean> children;

    public EmojiBeanGroup() {
        children = new ArrayList<>();
    }

    public List<EmojiBean> getChildren() {
        return children;
    }

    public void setChildren(List<EmojiBean> children) {
        // A null argument leaves the current children as they were. Otherwise the elements are
        // copied into the owned list, so the caller's list is not kept.
        if (children != null) {
            this.children.clear();
            this.children.addAll(children);
        }
    }

    /**
     * This is a linear scan that returns the first child whose id equals the argument, or null
     * when none matches. A child with a null id makes getEmojiId().equals throw.
     */
    public EmojiBean findChildById(String emojiId) {
        if (children.size() > 0) {
            for (int i = 0; i < children.size(); i++) {
                if (children.get(i).getEmojiId().equals(emojiId)) {
                    return children.get(i);
                }
            }
        }
        return null;
    }
}
