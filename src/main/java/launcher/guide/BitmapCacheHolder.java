/*
 * Lazily creates one shared LruBitmapCache for the process, using double-checked locking on a
 * private lock.
 */
package launcher.guide;

public class BitmapCacheHolder {
    private static BitmapCache instance = null;
    private static final Object lock = new Object();

    public static BitmapCache getBitmapCache() {
        // The first check runs outside the lock, so the lock is skipped once the cache exists.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LruBitmapCache(AppContextHolder.getContext(), CacheManager.getInstance(), 0.3F);
                }
            }
        }
        return instance;
    }
}
