/*
 * Groups callback interfaces: an empty marker interface and a listener that receives loaded emoji
 * lists.
 */
package launcher.guide;

import java.util.List;

public interface EmojiCallbacks {

    interface BaseCallback {

    }


    interface EmojiListCallback {
        void onEmojisLoaded(List<EmojiIconRecord> icons);
    }

}
