/*
 * Runs the same recent-icons lookup as RecentEmojiPresenter inside a RequestHandler, wrapping the
 * list in a RecentEmojiResult for the handler's callback.
 */
package launcher.guide;

import java.util.List;

public class RecentEmojiTask extends RequestHandler<RecentEmojiTask.RecentEmojiParams, RecentEmojiTask.RecentEmojiResult> {

    public static final class RecentEmojiResult implements RequestHandler.Response {
        public List<EmojiIconRecord> emojis;
    }

    public static final class RecentEmojiParams implements RequestHandler.Request {

    }

    @Override
    protected void process(RecentEmojiParams recentEmojiParams) {
        EmojiCategory category = new EmojiCategory();
        category.emojiId = "recent_emoji";
        category.packageId = "recent_emoji";
        category.name = "recent_emoji";
        EmojiStore emojiStore = new EmojiStore();
        // icons used within the last 3 days
        List<EmojiIconRecord> recentEmojis = emojiStore.getRecentIcons(259200000L);
        // An empty list, not null, triggers the fallback to the icons stored under recent_emoji.
        if (recentEmojis != null && recentEmojis.size() == 0) {
            recentEmojis = emojiStore.getIconsForEmoji(category.emojiId);
        }
        RecentEmojiResult result = new RecentEmojiResult();
        result.emojis = recentEmojis;
        // getCallback is used without a null check, so a callback must be set before process runs.
        getCallback().onResult(result);
    }
}
