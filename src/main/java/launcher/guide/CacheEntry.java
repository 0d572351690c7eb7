package launcher.guide;

import java.util.List;

/**
 * One cached icon list of EmojiCache: the pack and category it belongs to, the time it was put
 * and the list itself.
 */
public class CacheEntry<T> {
    public final String packId;
    public final String classId;
    public final long time;
    public final List<T> list;

    public CacheEntry(String packId, String classId, long time, List<T> list) {
        this.packId = packId;
        this.classId = classId;
        this.time = time;
        this.list = list;
    }
}
