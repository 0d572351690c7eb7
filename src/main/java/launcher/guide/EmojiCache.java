/*
 * Keeps one process-wide in-memory copy of the category list, the pack list and the emoji list of
 * each category, each stamped with the time it was stored. The getters compare an entry's age with
 * expiry times read from EmojiGuideConfig. They return null when an entry is stale, was never
 * stored, or is stamped later than the current time, so callers treat null as a miss. The load
 * tasks read from it before fetching and write to it after a successful fetch.
 */
package launcher.guide;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

public class EmojiCache {
    private List<EmojiCategory> classes;
    /**
     * key为：packId_classId
     */
    private HashMap<String, CacheEntry<EmojiIconRecord>> emojiCache = new HashMap<>();
    private List<EmojiBean> packs;
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile EmojiCache instance;
    private long classTime;
    private long packsTime;
    private EmojiCache() {
    }

    public static EmojiCache getInstance() {
        if (instance == null) {
            synchronized (EmojiCache.class) {
                if (instance == null) {
                    instance = new EmojiCache();
                }
            }
        }
        return instance;
    }

    public void setCategories(List<EmojiCategory> classes) {
        this.classes = classes;
        this.classTime = System.currentTimeMillis();
    }

    public void setPacks(List<EmojiBean> packs) {
        this.packs = packs;
        this.packsTime = System.currentTimeMillis();
    }

    public void putEmojis(String packId, String classId, List<EmojiIconRecord> list) {
        String key = packId + "_" + classId;
        emojiCache.put(key, new CacheEntry<>(packId, classId, System.currentTimeMillis(), list));
    }

    public List<EmojiCategory> getCategories(Context context) {
        long now = System.currentTimeMillis();
        // Both tests must hold: the age is below the configured expiry and the current time is
        // after the stamp. Example: an entry stored at 1000 with an expiry of 600 is returned at
        // 1500, but not at 1700 and not at 1000 itself.
        if ((now - classTime) < EmojiGuideConfig.getInstance(context).getClassDataExpireTime() && now > classTime) {
            return classes;
        }
        return null;
    }

    public List<EmojiBean> getPacks(Context context) {
        long now = System.currentTimeMillis();
        if ((now - packsTime) < EmojiGuideConfig.getInstance(context).getHottestPageExpireTime() && now > packsTime) {
            return packs;
        }
        return null;
    }

    public List<EmojiIconRecord> getEmojis(Context context, String packId, String classId) {
        // Uses the same key format as putEmojis, so pack p1 and class c2 give the key p1_c2.
        String key = packId + "_" + classId;
        CacheEntry<EmojiIconRecord> cacheEntry = emojiCache.get(key);
        if (cacheEntry == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        // The same two-part age test as for categories, using the icon-data expiry. A key that was
        // never stored has already returned null above.
        if ((now - cacheEntry.time) < EmojiGuideConfig.getInstance(context).getIconDataExpireTime() && now > cacheEntry.time) {
            return cacheEntry.list;
        }
        return null;
    }

    public boolean isCategoriesEmpty(Context context) {
        List<EmojiCategory> classes = getCategories(context);
        return classes == null || classes.isEmpty();
    }
}
