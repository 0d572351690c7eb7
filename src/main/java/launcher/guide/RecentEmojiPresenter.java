/*
 * Loads recently used emoji icons from EmojiStore on the calling thread and passes them to an
 * EmojiListCallback.
 */
package launcher.guide;

import android.content.Context;

import java.util.List;

public class RecentEmojiPresenter implements EmojiCallbacks.BaseCallback{
    private Context context;
    private EmojiCallbacks.EmojiListCallback listener;



    public RecentEmojiPresenter(Context context,EmojiCallbacks.EmojiListCallback listener){
        this.context = context;
        this.listener = listener;
    }

    public void start(){
        loadRecent(context);
    }



    public void loadRecent(Context context) {
        // Only this category's emojiId is read below, as the id for the fallback lookup.
        EmojiCategory category = new EmojiCategory();
        category.emojiId = "recent_emoji";
        category.packageId = "recent_emoji";
        category.name = "recent_emoji";
        EmojiStore emojiStore = new EmojiStore();
        // icons used within the last 3 days
        List<EmojiIconRecord> recentEmojis = emojiStore.getRecentIcons(259200000L);
        // When no icon was used recently, it falls back to the icons stored under recent_emoji. A
        // null result skips the fallback and is passed on as null.
        if (recentEmojis != null && recentEmojis.size() == 0) {
            recentEmojis = emojiStore.getIconsForEmoji(category.emojiId);
        }
        if(listener != null){
            listener.onEmojisLoaded(recentEmojis);
        }

    }


}
